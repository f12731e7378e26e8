/*
 * Pairs the required CSP domain lists and permission flags with an optional domain and border
 * preference.
 */
package com.elroren.domain.plugin.runtime

data class PluginResourceUiMetadata(
    val csp: PluginResourceUiCsp,
    val permissions: PluginResourcePermissions,
    val domain: String?,
    val prefersBorder: Boolean?,
)
