/*
 * Shows one of two skills panel pages, the add page or the selected page, picked by activePage,
 * and lets a horizontal swipe switch between them. Constructor state is shared with the caller:
 * the swipe writes page.value, the add page reads and writes filters, and both pages read
 * selectedIds. Selecting or removing a skill launches plugin.toggle(model, id) on scope.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SkillsPanelPageContent(
    private val selectedSkills: List<CodingSkillItem>,
    private val close: () -> Unit,
    private val scope: CoroutineScope,
    private val plugin: CodingSkillsInputAreaPlugin,
    private val model: InputAreaModel,
    private val dragDistance: MutableState<Float>,
    private val page: MutableState<CodingSkillsPanelPage>,
    private val filters: MutableState<Map<String, Set<String>>>,
    private val selectedIds: State<Set<String>>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, activePage: CodingSkillsPanelPage) {
        // A horizontal swipe of at least 48px switches between the two pages.
        val contentModifier = Modifier.pointerInput(activePage) {
            // The pointerInput block is keyed on activePage, so this detector restarts when the
            // page changes and onDragEnd checks the current page; dragDistance is zeroed at start
            // and end so each swipe is measured alone.
            detectHorizontalDragGestures(
                onDragStart = { dragDistance.value = 0f },
                onDragEnd = {
                    when {
                        // Negative sums are leftward drags: a drag totalling -60px on Add moves to
                        // Selected, while -30px stays put.
                        dragDistance.value <= -48f &&
                            activePage == CodingSkillsPanelPage.Add -> {
                            page.value = CodingSkillsPanelPage.Selected
                        }

                        // Rightward drags of 48px or more go back from Selected to Add; any other
                        // combination leaves page unchanged.
                        dragDistance.value >= 48f &&
                            activePage == CodingSkillsPanelPage.Selected -> {
                            page.value = CodingSkillsPanelPage.Add
                        }
                    }
                    dragDistance.value = 0f
                },
                onHorizontalDrag = { _, dragAmount ->
                    dragDistance.value = dragDistance.value + dragAmount
                },
            )
        }
        if (activePage == CodingSkillsPanelPage.Add) {
            val currentFilters = filters.value
            // Remembered without keys, so the same lambda writing filters.value is reused across
            // recompositions.
            val onFiltersChange: (Map<String, Set<String>>) -> Unit =
                remember { { newFilters -> filters.value = newFilters } }
            val selectedSkillIds = selectedIds.value
            val onOpenSelected = remember { { page.value = CodingSkillsPanelPage.Selected } }
            // Keyed on scope, plugin and model; the toggle runs in a coroutine launched on scope,
            // so the callback returns without waiting for it.
            val onToggle: (String) -> Unit =
                remember(scope, plugin, model) { { id -> scope.launch { plugin.toggle(model, id) } } }
            AddSkillsPage(
                modifier = contentModifier,
                filters = currentFilters,
                onFiltersChange = onFiltersChange,
                selectedIds = selectedSkillIds,
                selectedSkills = selectedSkills,
                onCancel = close,
                onOpenSelected = onOpenSelected,
                onSelect = onToggle,
            )
        } else {
            val selectedSkillIds = selectedIds.value
            val onBack = remember { { page.value = CodingSkillsPanelPage.Add } }
            val onToggle: (String) -> Unit =
                remember(scope, plugin, model) { { id -> scope.launch { plugin.toggle(model, id) } } }
            SelectedSkillsPage(
                modifier = contentModifier,
                selectedIds = selectedSkillIds,
                selectedItems = selectedSkills,
                onBack = onBack,
                onRemove = onToggle,
            )
        }
    }
}
