/*
 * Turns a per-model content-type function into an index-based one by looking up the model at that
 * index in the captured list. An index outside the list throws.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentCustomModel

class CustomModelContentTypes(
    private val contentType: Function1<AgentCustomModel, Any?>,
    private val items: List<AgentCustomModel>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
