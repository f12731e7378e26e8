/*
 * Defines the string event type used to identify the Coding Skills open event.
 */
package com.elroren.inputarea

/**
 * `Coding Skills` 输入区插件的事件类型。
 */
object CodingSkillsInputAreaPluginEventType {
    const val Open: String = "coding-skills.open"
}
