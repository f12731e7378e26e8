/*
 * Event payload holding the submitted value, its draft and extra meta; withModel returns a copy
 * with the model attached.
 */
package com.elroren.inputarea

data class SubmitPayload(
    val payload: Any?,
    val draft: InputDraft,
    val meta: Map<String, Any?> = emptyMap(),
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): SubmitPayload = copy(model = model)
}
