/*
 * Exposes one compile-time string constant naming a plugin event type.
 */
package com.elroren.inputarea

object CozeClawSkillsInputAreaPluginEventType {
    const val Open: String = "plugin.coze-claw-skills.open"
}
