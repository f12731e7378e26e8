/*
 * Describes a model selection change by pairing the model-select config, the previous and current
 * model names, and the model-click context.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect

import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectModelClickContext

data class ChatModelSelectChangeEvent(
    val config: ModelSelectConfig,
    val previousModel: String,
    val currentModel: String,
    val modelClickContext: ModelSelectModelClickContext,
)
