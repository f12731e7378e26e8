/*
 * Turns a key function into an index-based one by applying it to the custom model at that index.
 * An out-of-range index throws.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentCustomModel

class CustomModelItemKeys(
    private val key: Function1<Any, Any>,
    private val items: List<AgentCustomModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
