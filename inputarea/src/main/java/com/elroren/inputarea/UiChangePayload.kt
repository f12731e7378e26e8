/*
 * Carries the new and previous UI state together with an optional triggering action. withModel
 * returns a copy with the model attached.
 */
package com.elroren.inputarea

data class UiChangePayload(
    val ui: InputAreaUiState,
    val previousUi: InputAreaUiState,
    val action: InputAreaAction? = null,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): UiChangePayload =
        copy(model = model)
}
