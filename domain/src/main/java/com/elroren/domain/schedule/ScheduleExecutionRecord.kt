/*
 * Describes one run of a schedule: its planned and actual timing, its outcome, its linked session,
 * conversation and project, and whether it was triggered manually.
 */
package com.elroren.domain.schedule

data class ScheduleExecutionRecord(
    val uid: String,
    val startAtMillis: Long? = null,
    val endAtMillis: Long? = null,
    val actualStartAtMillis: Long? = null,
    val status: ScheduleStatus = ScheduleStatus.Unknown,
    val failedReason: String? = null,
    val sessionId: String? = null,
    val conversationId: String? = null,
    val conversationOrg: ScheduleExecutionConversationOrg? = null,
    val projectId: String? = null,
    val manualTrigger: Boolean = false,
    val commandTarget: ScheduleCommandTarget? = null,
) {
    init {
        // A uid made only of whitespace fails here, so every record has a usable identifier.
        require(uid.isNotBlank()) { "uid 不能为空" }
        // Each timestamp is checked on its own: null passes, 0 passes, and -1 throws
        // IllegalArgumentException.
        require(startAtMillis == null || startAtMillis >= 0) { "startAtMillis 不能为负数" }
        require(endAtMillis == null || endAtMillis >= 0) { "endAtMillis 不能为负数" }
        require(actualStartAtMillis == null || actualStartAtMillis >= 0) {
            "actualStartAtMillis 不能为负数"
        }
    }
}
