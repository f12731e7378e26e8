/*
 * Event payload for a change in editor binding; binding returns ref, and withModel returns a copy
 * that carries the model.
 */
package com.elroren.inputarea

data class EditorBindChangePayload(
    val editor: InputEditorController,
    val ref: InputEditorBinding?,
    val view: InputEditorBinding?,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    val binding: InputEditorBinding? get() = ref

    override fun withModel(model: InputAreaModel): EditorBindChangePayload = copy(model = model)
}
