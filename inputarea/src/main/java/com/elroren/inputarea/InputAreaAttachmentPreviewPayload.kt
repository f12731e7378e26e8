/*
 * Attachments with a selected index, where withModel returns a copy that carries the given model.
 */
package com.elroren.inputarea

data class InputAreaAttachmentPreviewPayload(
    val attachments: List<InputAttachment>,
    val index: Int,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {

    override fun withModel(model: InputAreaModel): InputAreaAttachmentPreviewPayload =
        copy(model = model)
}
