/*
 * Carries the chosen model's name; withModel returns a copy bound to the given model.
 */
package com.elroren.inputarea

data class ModelSelectorModelChangedPayload(
    val name: String,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel) = copy(model = model)
}
