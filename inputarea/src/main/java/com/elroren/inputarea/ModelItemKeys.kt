/*
 * Applies a key function to the built-in model at the given index. An out-of-range index throws.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentModel

class ModelItemKeys(
    private val key: Function1<Any, Any>,
    private val items: List<AgentModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
