/*
 * Holds the nullable code and message returned by a stop-meeting upload.
 */
package com.elroren.data.listening

data class ListeningStopMeetingUploadResponse(
    val code: String?,
    val message: String?,
)
