/*
 * Derives the image actions that are actually allowed from a base ClawImageActionPolicy. Only
 * sharing can be turned off, through allowAgentChatlogShare. Export is allowed for the Editor
 * policy even when that policy cannot download.
 */
package com.elroren.feature.settings

data class ClawImageEffectiveActionPolicy(
    val base: ClawImageActionPolicy,
    val allowAgentChatlogShare: Boolean = true,
) {
    val canExport: Boolean get() = base == ClawImageActionPolicy.Editor || base.canDownload
    val canDownload: Boolean get() = base.canDownload
    val canShare: Boolean get() = base.canShare && allowAgentChatlogShare
    val canFavorite: Boolean get() = base.canFavorite
    val canQuote: Boolean get() = base.canQuote
    val canEdit: Boolean get() = base.canEdit
    val showsAiWatermark: Boolean get() = base.showsAiWatermark
}
