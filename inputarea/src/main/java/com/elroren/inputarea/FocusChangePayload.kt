/*
 * Event payload for a focus change; withModel returns a copy carrying the given model, other
 * fields unchanged.
 */
package com.elroren.inputarea

data class FocusChangePayload(
    val focused: Boolean,
    val previousFocused: Boolean,
    val action: InputAreaAction? = null,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): FocusChangePayload = copy(model = model)
}
