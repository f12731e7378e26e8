/*
 * Draws one multimodal model option as a lazy-list row. It works out whether the row is selected,
 * builds the click context from the capability id, the option and the trigger label, and renders a
 * MultimodalModelRow. The row's shape depends on its position, and its click handler is
 * remembered.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class MultimodalModelItem(
    private val items: List<MultimodalModelSelectOption>,
    private val capability: MultimodalModelSelectCapability,
    private val triggerLabel: String,
    private val trackingHandlers: ModelSelectTrackingHandlers,
    private val onSelect: (MultimodalModelSelectChange) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val model = items[index]
        // currentModel wins; defaultModel is used only when currentModel is null.
        val defaultId = capability.currentModel ?: capability.defaultModel
        val rowPresentation = multimodalModelRowPresentation(
            option = model,
            selectedModelId = defaultId,
        )
        val clickContext = MultimodalModelSelectModelClickContext(
            capabilityId = capability.id,
            model = model,
            triggerLabel = triggerLabel,
        )
        // The shape uses capability.models.lastIndex, not items.lastIndex, so the last row is
        // judged against the capability's model list.
        MultimodalModelRow(
            option = model,
            selected = rowPresentation.selected,
            showDiamond = rowPresentation.showAccessIcon,
            shape = modelRowShape(
                index = index,
                lastIndex = capability.models.lastIndex,
            ),
            onClick = remember(clickContext, defaultId, trackingHandlers, onSelect) {
                MultimodalModelClickHandler(
                    clickContext = clickContext,
                    selectedId = defaultId,
                    trackingHandlers = trackingHandlers,
                    onSelect = onSelect,
                )
            },
        )
    }
}
