/*
 * Carries a draft change with both the new and the previous draft. withModel returns a copy with
 * the model attached.
 */
package com.elroren.inputarea

data class DraftChangePayload(
    val draft: InputDraft,
    val previousDraft: InputDraft,
    val action: InputAreaAction? = null,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): DraftChangePayload = copy(model = model)
}
