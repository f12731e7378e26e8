/*
 * Resolves the content type for an index: the skill at that position in items is passed to
 * contentType.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import kotlin.jvm.functions.Function1

internal class AgentSkillListContentTypeOfSecond(
    private val contentType: Function1<AgentSkill, Any?>,
    private val items: List<AgentSkill>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
