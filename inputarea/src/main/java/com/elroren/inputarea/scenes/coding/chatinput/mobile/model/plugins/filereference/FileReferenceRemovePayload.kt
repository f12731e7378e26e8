/*
 * Carries the plugin segments being removed as an event payload; the model starts null and is
 * filled in through withModel.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaModelEventPayload
import com.elroren.inputarea.InputSegment

data class FileReferenceRemovePayload(
    val segments: List<InputSegment.Plugin>,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    /**
     * Builds a new instance that shares the same segments list.
     */
    override fun withModel(model: InputAreaModel): FileReferenceRemovePayload = copy(model = model)
}
