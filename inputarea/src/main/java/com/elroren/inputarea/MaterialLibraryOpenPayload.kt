/*
 * Open-event payload; withModel returns a copy holding the given model and leaves this instance
 * unchanged.
 */
package com.elroren.inputarea

data class MaterialLibraryOpenPayload(
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): MaterialLibraryOpenPayload =
        copy(model = model)
}
