/*
 * Lists the five tabs that a skill panel request can select.
 */
package com.elroren.feature.chat

enum class ChatSkillPanelTab {
    Plugin,
    Store,
    AddSkill,
    Dataset,
    Usage,
}
