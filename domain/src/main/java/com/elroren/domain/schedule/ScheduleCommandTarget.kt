/*
 * Identifies a schedule event by command claw id and uid, validated on construction, and builds
 * event and per-occurrence identity keys.
 */
package com.elroren.domain.schedule

data class ScheduleCommandTarget(
    val commandClawId: String,
    val uid: String,
    val instanceStartMillis: Long? = null,
    val queryScope: ScheduleQueryScope? = null,
) {
    /**
     * Failed checks throw IllegalArgumentException; a start of zero is allowed.
     */
    init {
        require(commandClawId.isNotBlank()) { "commandClawId 不能为空" }
        require(uid.isNotBlank()) { "uid 不能为空" }
        require(instanceStartMillis == null || instanceStartMillis >= 0) { "instanceStartMillis 不能为负数" }
    }

    /** 唯一键：`{commandClawId}:{uid}`。 */
    val eventIdentity: String
        get() = "$commandClawId:$uid"

    /** 实例身份：`{eventIdentity}:{instanceStartMillis}`，缺失时为 `unknown`。 */
    val occurrenceIdentity: String
        get() = "$eventIdentity:${instanceStartMillis ?: "unknown"}"

    fun occurrenceIdentity(recurrenceId: String? = null): String {
        // A blank recurrence id is dropped, so claw c, uid u and start 5 give c:u:5; with no start
        // the result is c:u:unknown.
        val normalizedRecurrenceId = recurrenceId?.trim()?.takeIf { it.isNotEmpty() }
        return "$eventIdentity:${normalizedRecurrenceId ?: instanceStartMillis ?: "unknown"}"
    }
}
