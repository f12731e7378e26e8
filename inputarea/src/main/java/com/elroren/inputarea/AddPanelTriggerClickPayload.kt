/*
 * Event payload carrying an add-panel trigger click's isOpen flag; withModel returns a copy
 * holding the given model.
 */
package com.elroren.inputarea

data class AddPanelTriggerClickPayload(
    val isOpen: Boolean,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AddPanelTriggerClickPayload {
        return copy(model = model)
    }
}
