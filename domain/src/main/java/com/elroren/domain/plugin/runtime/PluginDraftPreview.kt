/*
 * Summarizes a draft by its base agent plugin id, optional update time and panel count.
 */
package com.elroren.domain.plugin.runtime

data class PluginDraftPreview(
    val baseAgentPluginId: String,
    val updatedAt: String?,
    val panelCount: Int,
)
