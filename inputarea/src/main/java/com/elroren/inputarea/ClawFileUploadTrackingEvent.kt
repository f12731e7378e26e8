/*
 * Records one file-upload action, with optional duration and size, for tracking.
 */
package com.elroren.inputarea

data class ClawFileUploadTrackingEvent(
    val action: String,
    val fileType: String,
    val projectType: String,
    val sessionId: String,
    val durationMillis: Long? = null,
    val sizeBytes: Long? = null,
)
