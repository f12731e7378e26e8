/*
 * Names the filter's two menus as constants: Source and Agent.
 */
package com.elroren.feature.skill

enum class MineSkillFilterMenu {
    Source,
    Agent,
}
