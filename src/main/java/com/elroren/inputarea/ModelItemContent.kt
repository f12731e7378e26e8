/*
 * Draws one built-in model row of a lazy list for the given index. Like the custom-model rows, it
 * records scope and index changes and lets the composer skip when nothing changed. Otherwise it
 * derives the row's text, selection, enabled state, gating and tags from the model. Taps go to a
 * remembered ModelClickHandler, which is rebuilt only when the props or model instance changes and
 * may open a paywall instead of selecting.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.api.build_agent_api.AgentModel

class ModelItemContent(
    private val items: List<AgentModel>,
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
        // Only when the caller left these bits at zero does scope add 4 if changed, else 2, and
        // index add 32 if changed, else 16.
        if ((flags and 6) == 0) {
            dirty = flags or (if (composer.changed(scope)) 4 else 2)
        }
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // If the caller passed 146, which is 128 plus 16 plus 2 with bit 1 clear, the masked value
        // equals 146 and the composer may skip.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val model = items[index]
            composer.startReplaceGroup(-1917139793)
            val text = (model.displayName ?: "")
            val selected = (props.selectedModel == model.name)
            val enabled = (model.isAvailable != false)
            // Only an explicit false marks the row gated. Null access leaves it ungated, matching
            // the click handler's check.
            val gated = (model.hasModelAccess == false)
            // Missing tags become an empty list, so the row always receives a list.
            val tags = (model.modelTags) ?: emptyList()
            composer.startReplaceGroup(-1746271574)
            val changed = composer.changedInstance(props).or(composer.changedInstance(model))
            val rememberedValue = composer.rememberedValue()
            val tmp =
                if (changed || (rememberedValue === Composer.Empty)) {
                    val value = ModelClickHandler(props = props, model, openState = openState)
                    composer.updateRememberedValue(value)
                    value
                } else {
                    rememberedValue
                }
            composer.endReplaceGroup()
            ChatModelRow(text, selected, false, enabled, tags, tmp as () -> Unit, gated, composer, 0x180, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
