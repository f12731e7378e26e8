/*
 * Task and file identity copied into each tracking event; stage defaults to finish.
 */
package com.elroren.feature.podcast

internal data class PodcastTaskTrackingContext(
    val taskId: String,
    val fileUri: String,
    val fileName: String,
    val from: String,
    val stage: String = "finish",
)
