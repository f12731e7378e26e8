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

/**
 * What the agent picker was opened for: using the skill in an agent that has it, turning it back on,
 * or adding it; agents the mode does not force an action on get the mode's own action.
 */
enum class SkillAgentPickerMode {
    Use,
    Enable,
    Install,
    ;

    internal fun toAction(): SkillAgentAction =
        when (this) {
            Use -> SkillAgentAction.Use
            Enable -> SkillAgentAction.Enable
            Install -> SkillAgentAction.Install
        }
}
