/*
 * Failure kinds carried by PluginDevelopmentPackageException, covering the HTTP response, its
 * headers, body size and package contents.
 */
package com.elroren.data.plugin.runtime

enum class PluginDevelopmentPackageFailureReason {
    HTTP_FAILED,
    REDIRECTED,
    CONTENT_TYPE_INVALID,
    CONTENT_LENGTH_INVALID,
    BODY_TOO_LARGE,
    ETAG_INVALID,
    ETAG_MISMATCH,
    DOCUMENT_INVALID,
    RESOURCE_INVALID,
    MANIFEST_NAME_MISMATCH,
    PACKAGE_INVALID,
}
