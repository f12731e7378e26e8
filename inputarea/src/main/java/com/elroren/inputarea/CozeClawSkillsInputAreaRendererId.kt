/*
 * String keys for two actions and a panel, all sharing one prefix.
 */
package com.elroren.inputarea

object CozeClawSkillsInputAreaRendererId {
    const val PluginsAction = "coze-claw-skills.plugins-action"
    const val MySkillsAction = "coze-claw-skills.my-skills-action"
    const val Panel = "coze-claw-skills.panel"
}
