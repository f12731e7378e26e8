package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class PptTemplateItemContent(
    private val items: List<Any?>,
    private val locked: Boolean,
    private val controller: PptInteractionController,
    private val state: State<PptInteractionState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws ClassCastException if the item at this index is not a PptTemplate.
        val template = items[index] as PptTemplate
        // Callbacks are remembered per controller and template, so a card reuses the same
        // instances across recompositions until either changes.
        PptTemplateCard(
            template = template,
            selected = state.value.selectedId == template.id,
            locked = locked,
            onSelect = remember(controller, template) { SelectTemplateAction(controller, template) },
            onPreview = remember(controller, template) { PreviewTemplateAction(controller, template) },
        )
    }
}
