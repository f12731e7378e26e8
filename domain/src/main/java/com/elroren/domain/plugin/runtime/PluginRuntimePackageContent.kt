/*
 * Holds parsed manifest content: name, optional texts, declared panels, resources keyed by string,
 * and reported package issues.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimePackageContent(
    val manifestName: String,
    val version: String?,
    val description: String?,
    val displayName: String?,
    val shortDescription: String?,
    val panels: List<PluginRuntimePanel>,
    val resources: Map<String, PluginResourceDescriptor>,
    val issues: List<PluginPackageIssue>,
)
