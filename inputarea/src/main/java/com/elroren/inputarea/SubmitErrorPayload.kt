/*
 * Pairs a submit error with its draft; withModel returns a copy carrying the given model.
 */
package com.elroren.inputarea

data class SubmitErrorPayload(
    val error: Throwable,
    val draft: InputDraft,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): SubmitErrorPayload = copy(model = model)
}
