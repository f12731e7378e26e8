/*
 * Read failure record holding message, API and scene labels, and the cause.
 */
package com.elroren.feature.video

data class VideoSessionReadTechnicalFailure(
    val message: String,
    val api: String,
    val scene: String,
    val error: Throwable,
)
