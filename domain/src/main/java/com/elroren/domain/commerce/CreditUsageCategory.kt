/*
 * Fixed set of credit usage categories, each with a display label.
 */
package com.elroren.domain.commerce

enum class CreditUsageCategory(val label: String) {
    Agent("Agent 项目"),
    Video("视频项目"),
    Coding("编程项目"),
    CloudDevice("云设备"),
    Skill("技能"),
    Meeting("会议"),
    /**
     * Default category for a CreditUsageRecord when none is given.
     */
    Other("其他")
}
