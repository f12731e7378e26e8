/*
 * Enum of four scenes for the skills hub, All listed first.
 */
package com.elroren.inputarea

enum class SkillsHubScene {
    All,
    Web,
    Mobile,
    MiniApp
}
