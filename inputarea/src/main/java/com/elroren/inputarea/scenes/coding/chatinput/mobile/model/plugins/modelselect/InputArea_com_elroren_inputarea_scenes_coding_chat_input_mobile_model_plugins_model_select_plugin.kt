/*
 * Helpers that turn a clicked model into the next config and work out the model name to submit.
 */
@file:JvmName("InputArea_com_elroren_inputarea_scenes_coding_chat_input_mobile_model_plugins_model_select_plugin")

package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect

import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectModelClickContext

internal fun ModelSelectConfig.withClickedModel(
    clickContext: ModelSelectModelClickContext,
): ModelSelectConfig = if (clickContext.model.id == "auto") {
    copy(enableAuto = true, currentModel = null)
} else {
    copy(enableAuto = false, currentModel = clickContext.model.id)
}

/**
 * An empty name is submitted in automatic mode, when the current model is "auto", or when no
 * current model is set.
 */
fun ModelSelectConfig.submitModelName(): String = if (enableAuto || currentModel == "auto") {
    ""
} else {
    currentModel ?: ""
}
