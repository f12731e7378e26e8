/*
 * Turns a per-model content-type function into an index-based one for built-in models. It reads
 * the model at that index, and an out-of-range index throws.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentModel

class ModelContentTypes(
    private val contentType: Function1<AgentModel, Any?>,
    private val items: List<AgentModel>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
