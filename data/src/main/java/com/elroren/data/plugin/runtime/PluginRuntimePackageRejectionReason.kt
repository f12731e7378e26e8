/*
 * Lists each cause for rejecting a plugin runtime package; every call to the rejection observer
 * carries exactly one of these values.
 */
package com.elroren.data.plugin.runtime

enum class PluginRuntimePackageRejectionReason {
    INVALID_SERVER_IDENTITY,
    RELEASE_ID_MISSING,
    COMPONENTS_MISSING,
    DRAFT_SCOPE_REQUIRED,
    DRAFT_RESPONSE_MISMATCH,
    DRAFT_UPDATED_AT_MISSING,
    RELEASE_RESPONSE_MISMATCH,
    MANIFEST_NAME_MISMATCH,
    PACKAGE_PARSE_FAILED,
    DUPLICATE_PLUGIN,
}
