package com.elroren.domain.schedule

/**
 * timeline 窗口中的一条可展示 occurrence。
 *
 * @property uid 业务聚合 UID。
 * @property title timeline 展示标题。
 * @property description timeline 展示描述。
 * @property status occurrence 状态。
 * @property startMillis occurrence 开始时间。
 * @property endMillis occurrence 结束时间。
 * @property actualStartMillis 实际开始时间。
 * @property recurrenceId occurrence recurrence-id。
 * @property recurring 是否重复 occurrence。
 * @property exception 是否例外 occurrence。
 * @property failedReason 失败原因。
 * @property sessionId occurrence 对应 sessionId。
 * @property target 原始 occurrence 查询身份。
 * @property commandTarget 命令目标身份。
 * @property subOccurrences 高频下钻 occurrence。
 * @property ruleText 可读 RE 规则文本。
 * @property highFrequency 是否高频 occurrence。
 * @property aggregateGroup 是否聚合组。
 */
data class ScheduleTimelineOccurrence(
    val uid: String,
    val title: String? = null,
    val description: String? = null,
    val status: ScheduleStatus = ScheduleStatus.Unknown,
    val startMillis: Long? = null,
    val endMillis: Long? = null,
    val actualStartMillis: Long? = null,
    val recurrenceId: String? = null,
    val recurring: Boolean = false,
    val exception: Boolean = false,
    val failedReason: String? = null,
    val sessionId: String? = null,
    val target: ScheduleTarget? = null,
    val commandTarget: ScheduleCommandTarget? = null,
    val subOccurrences: List<ScheduleTimelineOccurrence> = emptyList(),
    val ruleText: String? = null,
    val highFrequency: Boolean = false,
    val aggregateGroup: Boolean = false
) {
    /**
     * Each rule throws IllegalArgumentException on construction; subOccurrences are built first,
     * so each child has already passed these same checks.
     */
    init {
        // A whitespace-only uid is rejected too; uid always feeds stableIdentity.
        require(uid.isNotBlank()) { "uid 不能为空" }
        // Null means the time is absent and skips the check; zero is accepted, and only negatives
        // fail.
        require(startMillis == null || startMillis >= 0L) { "startMillis 不能为负数" }
        // endMillis is checked alone; nothing here requires it to be at or after startMillis.
        require(endMillis == null || endMillis >= 0L) { "endMillis 不能为负数" }
        require(actualStartMillis == null || actualStartMillis >= 0L) { "actualStartMillis 不能为负数" }
    }

    /**
     * 类型：身份属性。返回：定位本 occurrence 的完整 target 身份。
     */
    val stableIdentity: String
        get() = scheduleOccurrenceIdentity(
            commandTarget = commandTarget,
            uid = uid,
            occurrenceStartMillis = startMillis,
            recurrenceId = recurrenceId,
            target = target
        )
}
