/*
 * Sealed interface with five resume payload variants, so a when over TaskResumeRequest can cover
 * every case without an else branch.
 */
package com.elroren.domain.task

sealed interface TaskResumeRequest {
    /**
     * By default the resume reuses the current task's files but not its MCP setting, unless the
     * caller overrides either flag.
     */
    data class Card(
        val query: String,
        val pauseReason: String,
        val resumeData: TaskActionValue.ObjectValue?,
        val useCurrentTaskFiles: Boolean = true,
        val useCurrentTaskMcp: Boolean = false,
    ) : TaskResumeRequest

    data class Workspace(
        val spaceId: String,
        val spaceName: String,
    ) : TaskResumeRequest

    data class SkillSecrets(
        val values: Map<String, String>,
    ) : TaskResumeRequest

    data object BrowserSkip : TaskResumeRequest

    data class VideoPlanning(
        val resumeData: TaskActionValue.ObjectValue?,
    ) : TaskResumeRequest
}
