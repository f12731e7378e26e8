/*
 * Event payload holding the validation issues and the draft that failed; withModel returns a copy
 * bound to the model.
 */
package com.elroren.inputarea

data class SubmitInvalidPayload(
    val issues: List<ValidationIssue>,
    val draft: InputDraft,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): SubmitInvalidPayload = copy(model = model)
}
