/*
 * Bundles a media failure's message, api, operation, flow and cause for reporting.
 */
package com.elroren.feature.video

data class VideoMediaTechnicalFailure(
    val message: String,
    val api: String,
    val operation: String,
    val flow: String,
    val error: Throwable,
)
