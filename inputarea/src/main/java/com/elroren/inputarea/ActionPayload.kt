/*
 * Event payload wrapping an input area action; withModel returns a copy carrying the model.
 */
package com.elroren.inputarea

data class ActionPayload(
    val action: InputAreaAction,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): ActionPayload {
        return copy(model = model)
    }
}
