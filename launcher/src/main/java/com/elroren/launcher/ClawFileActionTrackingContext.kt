/*
 * Holds a file's URI, name and origin for file-action tracking; the session, project, message and
 * share ids default to empty strings.
 */
package com.elroren.launcher

internal data class ClawFileActionTrackingContext(
    val fileUri: String,
    val fileName: String,
    val from: String,
    val sessionId: String = "",
    val projectId: String = "",
    val messageId: String = "",
    val shareId: String = "",
)
