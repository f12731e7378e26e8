/*
 * Pairs one issue reason with the panel and resource it concerns; either may be null.
 */
package com.elroren.domain.plugin.runtime

data class PluginPackageIssue(
    val reason: PluginPackageIssueReason,
    val panelId: String?,
    val resourceId: String?,
)
