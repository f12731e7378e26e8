/*
 * Holds one frame-rate summary from ActiveFrameWindow, covering either a full window or a partial
 * one.
 */
package com.elroren.launcher

internal data class ActiveFrameMetrics(
    val framesPerSecond: Double,
    val slowFrameRate: Double,
    val windowDurationMillis: Long,
    val totalFrames: Int,
    val slowFrames: Int,
    val partialWindow: Boolean,
)
