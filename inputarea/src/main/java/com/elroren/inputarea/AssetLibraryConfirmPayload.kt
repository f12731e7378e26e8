package com.elroren.inputarea

/**
 * Carries VideoAsset items as an event payload with an optional model.
 */
data class AssetLibraryConfirmPayload(
    val assets: List<VideoAsset>,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    /**
     * Returns a copy that carries the given model.
     */
    override fun withModel(model: InputAreaModel): AssetLibraryConfirmPayload {
        return copy(model = model)
    }
}
