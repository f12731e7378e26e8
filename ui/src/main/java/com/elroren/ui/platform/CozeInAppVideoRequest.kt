/*
 * Describes an in-app video: its source, playback options, seek target and its placement in
 * pixels.
 */
package com.elroren.ui.platform

data class CozeInAppVideoRequest(
    val url: String,
    val autoPlay: Boolean,
    val showControls: Boolean,
    val seekToMillis: Long,
    val seekRequestId: Int,
    val leftPx: Int,
    val topPx: Int,
    val widthPx: Int,
    val heightPx: Int,
)
