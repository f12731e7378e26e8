/*
 * Draws the Auto row of the model picker inside a lazy list, highlights it when no model resolves,
 * and selects the auto model on tap. The tap lambda is kept in the composer's remembered slot and
 * is rebuilt only when the props instance changes or the slot is still empty. It closes the picker
 * through openState. It reads modelListState only when tapped, so it picks up the value the state
 * holds at that moment.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.api.build_agent_api.AgentCustomModel
import com.elroren.api.build_agent_api.AgentModel

// "Auto" row at the top of the model list; it is selected when no model is chosen or the choice is unknown.
internal class ChatSelectModelsAutoItem(
    private val props: ChatSelectModelsProps,
    private val selectedBuiltin: AgentModel?,
    private val selectedCustom: AgentCustomModel?,
    private val openState: MutableState<Boolean>,
    private val modelListState: MutableState<ChatModelListState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        flags: Int,
    ) {
        // The first argument is true unless bit 0x10 is set and bit 1 is clear. For flags 0x10 it
        // is false, and the composer may then skip to the group end instead of redrawing.
        if (composer.shouldExecute((flags and 0x11) != 0x10, flags and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1822630585, flags, -1, "com.elroren.inputarea.ChatSelectModels.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (inputarea-scenes-coding-chat-input-components-select-models-index.kt:189)")
            }
            // Auto is highlighted when selectedModel is null or empty, or when both resolved
            // models passed in are null, as happens with a selected name that neither field holds.
            val autoSelected = props.selectedModel.isNullOrEmpty() || (selectedBuiltin == null && selectedCustom == null)
            // The remembered slot sits inside its own replace group, which is closed right after
            // the lambda is settled so that starts and ends stay balanced.
            composer.startReplaceGroup(-1746271574)
            val changed = composer.changedInstance(props)
            val rememberedValue = composer.rememberedValue()
            val onClick =
                if (changed || (rememberedValue === Composer.Empty)) {
                    val value: () -> Unit = {
                        openState.value = false
                        // Falls back to a bare "Auto" model when the list has no auto entry.
                        props.onModelChange(ChatSelectedModel.Builtin(modelListState.value.auto ?: AgentModel("", "Auto")))
                    }
                    composer.updateRememberedValue(value)
                    value
                } else {
                    rememberedValue
                }
            composer.endReplaceGroup()
            // The remembered value is typed Any?, so it is cast back to the click lambda before
            // being handed to the row.
            ChatModelRow("Auto", autoSelected, false, true, emptyList(), onClick as () -> Unit, false, composer, 0x6d86, 64)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
