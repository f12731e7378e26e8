/*
 * Shows the placeholder hint only for an empty editor. When leading segments exist, it shifts the
 * hint past their reserved pixel width, converted to dp. It publishes the first line's vertical
 * center through a shared MutableState that other layout code can read.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

@Composable
// Renders the current placeholder and records the vertical center of its first line.
internal fun EditorPlaceholder(
    leadingSegments: List<InputSegment>,
    density: Density,
    editorLiteralFontSize: TextUnit,
    placeholderLineCenterPx: MutableState<Float>,
    editorValue: MutableState<String>,
    state: State<InputAreaState>,
    resolvedLeadingReservedWidthPx: Int,
) {
    if (editorValue.value.isNotEmpty()) return
    // The placeholder only shows while the editor is empty and the body holds no plugin segment.
    if (state.value.draft.bodySegments.any { segment -> segment is InputSegment.Plugin }) return
    val placeholder = state.value.currentPlaceholder
    val leadingReservedDp = with(density) { resolvedLeadingReservedWidthPx.toDp() }
    // On each layout, the first line's center is the midpoint of its top and bottom. A top of 0
    // and a bottom of 50 px stores 25f. The callback is remembered per state object, so it is
    // rebuilt only when a different MutableState is passed.
    Text(
        text = placeholder,
        modifier =
            if (leadingSegments.isEmpty()) {
                Modifier
            } else {
                // The reserved width applies only with leading segments present; otherwise the
                // text starts at the left edge.
                Modifier.padding(start = leadingReservedDp)
            },
        color = CozeTheme.colorScheme.text3,
        fontSize = editorLiteralFontSize,
        lineHeight = 25.sp,
        onTextLayout = remember(placeholderLineCenterPx) {
            { result: TextLayoutResult ->
                placeholderLineCenterPx.value = (result.getLineTop(0) + result.getLineBottom(0)) / 2f
            }
        },
    )
}
