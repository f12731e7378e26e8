/*
 * Function object that returns the given skill's id unchanged.
 */
package com.elroren.inputarea

internal object SkillsHubSkillIdSelector : (SkillsHubSkill) -> String {
    override fun invoke(skill: SkillsHubSkill): String = skill.id
}
