/*
 * Draws one custom-model row of a lazy list for the given index, taking the model from the
 * captured list. It marks whether the scope and index changed and lets the composer skip when
 * nothing did. Otherwise it builds the row's text, selection and enabled state. The click handler
 * is a CustomModelClickHandler kept in a remembered slot and rebuilt only when the props or model
 * instance changes.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.api.build_agent_api.AgentCustomModel

class CustomModelItemContent(
    private val items: List<AgentCustomModel>,
    private val props: ChatSelectModelsProps,
    private val openState: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        flags: Int,
    ) {
        // Mark the scope and index as changed or unchanged before deciding whether to skip.
        var dirty = flags
        // Bits are filled in only when the caller left them at zero. Scope adds 4 if changed, else
        // 2, and index adds 32 if changed, else 16.
        if ((flags and 6) == 0) {
            dirty = flags or (if (composer.changed(scope)) 4 else 2)
        }
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With flags 0 and neither value changed, dirty is 2 or 16, which is 18. Since 18 and 0x93
        // is 18, not 146, the first argument is true.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // An index outside the captured list throws.
            val model = items[index]
            composer.startReplaceGroup(1322245747)
            val text = (model.displayName ?: "")
            // Selection needs an exact match with the model name. A null isAvailable counts as
            // enabled, and only an explicit false disables the row.
            val selected = (props.selectedModel == model.name)
            val enabled = (model.isAvailable != false)
            composer.startReplaceGroup(-1746271574)
            val changed = composer.changedInstance(props).or(composer.changedInstance(model))
            val rememberedValue = composer.rememberedValue()
            val tmp =
                if (changed || (rememberedValue === Composer.Empty)) {
                    val value = CustomModelClickHandler(props, model, openState)
                    composer.updateRememberedValue(value)
                    value
                } else {
                    rememberedValue
                }
            composer.endReplaceGroup()
            ChatModelRow(text, selected, true, enabled, emptyList(), tmp as () -> Unit, false, composer, 0x6180, 64)
            // Closes the outer replace group opened before the row values were computed, keeping
            // it paired with its start.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
