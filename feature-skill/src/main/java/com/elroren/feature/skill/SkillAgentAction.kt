package com.elroren.feature.skill

/**
 * Each action carries its own picker title and button label.
 */
enum class SkillAgentAction(
    val pickerTitle: String,
    val buttonText: String,
) {
    Use(pickerTitle = "选择一个 Agent 来使用技能", buttonText = "使用"),
    Enable(pickerTitle = "选择一个 Agent 来重新启用技能", buttonText = "重新启用"),
    Install(pickerTitle = "选择一个 Agent 来添加技能", buttonText = "添加"),
}
