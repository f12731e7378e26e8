/*
 * Supplies the lazy-list key for an index by applying key to the skill at that position.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import kotlin.jvm.functions.Function1

internal class AgentSkillListKeyOf(
    private val key: Function1<AgentSkill, Any?>,
    private val items: List<AgentSkill>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
