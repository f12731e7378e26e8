/*
 * Renders the grid cell for choosing no template. It shows a PptTemplateCard with a null template,
 * which counts as selected while selectedId is null. Clicking it clears the selection through
 * controller.select(null).
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class EmptyTemplateItem(
    private val locked: Boolean,
    private val controller: PptInteractionController,
    private val state: State<PptInteractionState>,
) {
    /**
     * Preview click does nothing here because there is no template to preview.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope) = PptTemplateCard(
        template = null,
        selected = state.value.selectedId == null,
        locked = locked,
        onClick = { controller.select(null) },
        onPreviewClick = {},
    )
}
