/*
 * Reasons a plugin package can be flagged: a resource that is not found, a missing resource URL,
 * or an unsafe resource or bundle URL.
 */
package com.elroren.domain.plugin.runtime

enum class PluginPackageIssueReason {
    RESOURCE_NOT_FOUND,
    RESOURCE_URL_MISSING,
    RESOURCE_URL_UNSAFE,
    BUNDLE_URL_UNSAFE,
}
