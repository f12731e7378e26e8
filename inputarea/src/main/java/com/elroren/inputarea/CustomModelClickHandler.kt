/*
 * Click action for a custom model row. It first sets the picker's open flag to false, then passes
 * the model to props.onModelChange wrapped as a custom selection.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

import com.elroren.api.build_agent_api.AgentCustomModel

internal class CustomModelClickHandler(
    private val props: ChatSelectModelsProps,
    private val model: AgentCustomModel,
    private val openState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        openState.value = false
        props.onModelChange(ChatSelectedModel.Custom(model))
    }
}
