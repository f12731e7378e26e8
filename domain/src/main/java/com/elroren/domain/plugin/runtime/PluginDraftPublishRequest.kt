/*
 * Pairs a draft preview with the target it is to be published to.
 */
package com.elroren.domain.plugin.runtime

data class PluginDraftPublishRequest(
    val preview: PluginDraftPreview,
    val target: PluginDraftPublishTarget,
)
