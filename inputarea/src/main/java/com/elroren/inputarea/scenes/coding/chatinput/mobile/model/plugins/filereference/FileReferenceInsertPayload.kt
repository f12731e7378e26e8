/*
 * Carries a file block and an optional insert position as an event payload, with the model left
 * null until withModel attaches it.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaModelEventPayload
import com.elroren.inputarea.InsertSegmentPosition

data class FileReferenceInsertPayload(
    val file: ChatInputPromptBlock.File,
    val position: InsertSegmentPosition? = null,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    /**
     * Returns a new copy, so the original payload keeps its earlier model.
     */
    override fun withModel(model: InputAreaModel): FileReferenceInsertPayload = copy(model = model)
}
