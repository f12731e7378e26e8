/*
 * A closed set of artifact destinations: a calendar event, a background task, or a file that needs
 * no id.
 */
package com.elroren.feature.chat

sealed interface ChatExecutionArtifactTarget {
    data class Calendar(val eventId: String) : ChatExecutionArtifactTarget
    data class BackgroundTask(val taskId: String) : ChatExecutionArtifactTarget
    data object File : ChatExecutionArtifactTarget
}
