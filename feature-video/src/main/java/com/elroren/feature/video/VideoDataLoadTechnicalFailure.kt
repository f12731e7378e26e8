/*
 * Carries one failed load's message, api, scene and cause to a reporter.
 */
package com.elroren.feature.video

data class VideoDataLoadTechnicalFailure(
    val message: String,
    val api: String,
    val scene: String,
    val error: Throwable,
)
