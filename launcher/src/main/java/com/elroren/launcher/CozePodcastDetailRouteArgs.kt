/*
 * Holds the values a podcast detail route needs: file identity, task, origin, share flags and
 * autoplay.
 */
package com.elroren.launcher

data class CozePodcastDetailRouteArgs(
    val fileUri: String,
    val fileUrl: String,
    val taskId: String,
    val fileName: String,
    val from: String,
    val shareId: String,
    val isClaw: Boolean,
    val isSessionShare: Boolean,
    val autoPlay: Boolean,
)
