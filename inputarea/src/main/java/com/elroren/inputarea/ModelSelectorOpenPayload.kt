/*
 * Payload with only a model; withModel returns a copy holding it.
 */
package com.elroren.inputarea

data class ModelSelectorOpenPayload(
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel) = copy(model = model)
}
