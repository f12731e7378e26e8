/*
 * Draws one row of a picker wheel: the option's label is centered in a full-width box of fixed
 * height, faded by a per-row alpha and styled by whether the row sits at the centered index.
 * Clicking a row hands control to a scroll action built for that index.
 */
package com.elroren.ui.components.pickerpanel

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.theme.CozeColorScheme
import com.elroren.ui.theme.CozeTextSize
import kotlinx.coroutines.CoroutineScope

/**
 * LazyColumn 每项内容。
 */
private class PickerWheelColumnItem(
    private val items: List<PickerOption>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val centeredIndex: State<Int>,
    private val coze: CozeColorScheme,
) {

    /**
     * The item content of every row of the list, as `items(count) { item(this, it) }` (a class
     * cannot take a composable function type as supertype); index selects the row.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, so the list's item count has to match this list.
        val option = items[index]
        // Reading centeredIndex.value during composition subscribes the row, so it recomposes
        // whenever the centered index moves, updating both the selected flag and the text style.
        val centered = index == centeredIndex.value
        // derivedStateOf only reports a change when the computed alpha differs, so scrolling that
        // leaves the value equal does not recompose the row.
        val alpha by remember { derivedStateOf(WheelItemAlpha(listState, index)) }
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on scope, state and index, so the same handler object survives recompositions
        // until one of those changes.
        val onClick = remember(coroutineScope, listState, index) { WheelScrollAction(coroutineScope, listState, index) }
        // indication = null means a tap draws no ripple; the alpha and text style are the only
        // visual feedback.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ItemHeight)
                .alpha(alpha)
                .selectable(
                    selected = centered,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Tab,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // For example, the centered row uses text1 with SemiBold, and every other row uses
            // text2 with Normal.
            Text(
                text = option.label,
                color = if (centered) coze.text1 else coze.text2,
                fontSize = CozeTextSize.base,
                fontWeight = if (centered) FontWeight.SemiBold else FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
        }
    }
}
