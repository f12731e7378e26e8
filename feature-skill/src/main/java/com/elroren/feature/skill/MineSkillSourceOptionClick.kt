/*
 * Adapts a click on one source option into reporting that option's source to onSelectSource.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption

private class MineSkillSourceOptionClick(
    private val onSelectSource: (SkillSource?) -> Unit,
    private val option: SkillSourceOption,
) : () -> Unit {
    override fun invoke() {
        onSelectSource(option.source)
    }
}
