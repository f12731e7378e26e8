package com.elroren.inputarea

/**
 * Carries the chosen materials plus an optional model, and withModel returns a copy with the model
 * replaced.
 */
data class MaterialLibraryConfirmPayload(
    val materials: List<VideoProductionMaterial>,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): MaterialLibraryConfirmPayload = copy(model = model)
}
