package com.elroren.feature.agent

import kotlin.jvm.functions.Function1

/**
 * Ignores the item it is given and returns null for every input.
 */
internal object AgentSkillListNullContentTypeWithMenu : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
