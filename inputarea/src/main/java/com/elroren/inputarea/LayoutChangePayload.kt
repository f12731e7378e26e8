/*
 * Carries keyboard height and content offsets for a layout change, optionally tagged with the
 * input-area model.
 */
package com.elroren.inputarea

data class LayoutChangePayload(
    val keyboardHeight: Float,
    val contentAvoidanceOffset: Float,
    val contentOcclusionOffset: Float = 0f,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    /**
     * Returns a copy with the model replaced; the offsets are kept.
     */
    override fun withModel(model: InputAreaModel): LayoutChangePayload = copy(model = model)
}
