/*
 * Bundles an agent's display fields with model and ratio options; the lists default to empty and
 * the alert to null.
 */
package com.elroren.domain.video

data class VideoAgentProfile(
    val name: String,
    val signature: String,
    val avatarUrl: String,
    val chatModels: List<VideoChatModelOption> = emptyList(),
    val ratios: List<VideoChatRatioOption> = emptyList(),
    val modelAlert: VideoModelAlert? = null,
)
