/*
 * Enumerates the skills panel tabs, pairing each with its transport string.
 */
package com.elroren.inputarea

/**
 * 技能面板 Tab 定义，wireValue 为对应的传输字符串。
 */
enum class CozeClawSkillsTab(val wireValue: String) {
    Plugin("plugin"),
    Store("store"),
    AddSkill("add_skill"),
    Dataset("dataset"),
    ClawUsage("claw_usage"),
}
