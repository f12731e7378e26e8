/*
 * Builds the editor area of the input: a clipped box that stacks a placeholder, the text field
 * and, in multi-line mode, leading and inline segment widgets. All state comes in through the
 * constructor as shared snapshot holders, so a tap, a layout pass or a widget measurement written
 * here is read back by the other pieces on the next recomposition. Taps on the editor are
 * corrected through the paragraph transformation and then turned into a collapsed selection, which
 * is also copied into the model. Widgets report their reserved widths back through callbacks that
 * write into the shared width state.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.elroren.ui.theme.CozeTokens

internal class EditorSurfaceContent(
    private val usesInlineParagraphLayout: Boolean,
    private val singleLine: Boolean,
    private val leadingSegments: List<InputSegment>,
    private val leadingReservedWidthPx: MutableIntState,
    private val paragraphTransformation: InputEditorParagraphTransformation?,
    private val segmentReservedWidths: SnapshotStateMap<String, Float>,
    private val editorLayout: MutableState<TextLayoutResult?>,
    private val editorValue: MutableState<String>,
    private val placeholderLineCenterPx: MutableState<Float>,
    private val density: Density,
    private val editorLiteralFontSize: TextUnit,
    private val state: State<InputAreaState>,
    private val resolvedLeadingReservedWidthPx: Int,
    private val currentKeyboard: State<SoftwareKeyboardController?>,
    private val selection: MutableState<TextRange>,
    private val composition: MutableState<TextRange?>,
    private val model: InputAreaModel,
    private val focusRequester: FocusRequester,
) {
    /**
     * Draws the whole surface; the caller passes the text field as inner, and it is placed inside
     * the box that handles taps.
     */
    @Composable
    operator fun invoke(
        inner: @Composable () -> Unit,
    ) {
        Box(
            modifier = Modifier
                .heightIn(min = if (usesInlineParagraphLayout) 26.dp else CozeTokens.Spacing.app(30))
                .then(
                    if (usesInlineParagraphLayout) Modifier.inputEditorContentPadding(CozeTokens.Spacing.app(1))
                    else Modifier.padding(vertical = CozeTokens.Spacing.app(1)),
                )
                .clipToBounds(),
            contentAlignment = Alignment.TopStart,
        ) {
            val layout = editorLayout.value
            // The first line's center is only measured while both the value and the laid-out text are empty.
            val firstLineCenterPx =
                if (layout != null && editorValue.value.isEmpty() && layout.layoutInput.text.text.isEmpty()) {
                    layout.getCursorRect(0).center.y
                } else {
                    null
                }
            // Passes a measured center only for the empty editor, and null otherwise; the center
            // stored in placeholderLineCenterPx is passed alongside as the empty caret position.
            EditorPlaceholderLayout(
                placeholderLineCenterPx = firstLineCenterPx,
                emptyCaretCenterPx = placeholderLineCenterPx.value,
                placeholder = {
                    EditorPlaceholder(
                        leadingSegments = leadingSegments,
                        density = density,
                        editorLiteralFontSize = editorLiteralFontSize,
                        placeholderLineCenterPx = placeholderLineCenterPx,
                        editorValue = editorValue,
                        state = state,
                        resolvedLeadingReservedWidthPx = resolvedLeadingReservedWidthPx,
                    )
                },
                editor = {
                    val currentParagraphTransformation = paragraphTransformation.takeIf { !state.value.disabled }
                    val currentLayout = editorLayout.value
                    val handleCursorTap = remember(state, currentKeyboard, selection, editorValue, composition, model) {
                        { raw: Int ->
                            if (!state.value.disabled) {
                                // Focus and keyboard are requested first, so the tap also brings
                                // up input rather than only moving the caret.
                                requestEditorFocusAndKeyboard(focusRequester, currentKeyboard)
                                // Clamps the tapped offset to the current text: with a value of
                                // length 5, a raw 12 becomes 5 and a raw -3 becomes 0.
                                val offset = raw.coerceIn(0, editorValue.value.length)
                                selection.value = TextRange(offset)
                                // Clears the composing range so it is not left pointing at text
                                // around the old caret position.
                                composition.value = null
                                // The new selection is collapsed, so its end equals the clamped
                                // offset; the model gets the same caret position the field shows.
                                model.editor.cursorEditorOffset = selection.value.end
                            }
                        }
                    }
                    Box(
                        modifier = Modifier.inputEditorParagraphTaps(
                            transformation = currentParagraphTransformation,
                            result = currentLayout,
                            onCorrectedTap = handleCursorTap,
                        ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Taps reach the field only after inputEditorParagraphTaps has processed
                        // them; while disabled, the transformation passed there is null.
                        inner()
                    }
                },
            )
            // Leading widgets are shown only in multi-line mode and only when there are leading
            // segments.
            if (!singleLine && leadingSegments.isNotEmpty()) {
                val selectionCollapsed = selection.value.collapsed
                val cursorOffset = selection.value.min
                // True only for a non-collapsed selection that starts at offset 0: a selection of
                // 0..4 gives true, 2..4 gives false, and a caret at 0 gives false.
                val rawHighlight = !selectionCollapsed && cursorOffset == 0
                LeadingInputSegmentWidgets(
                    composeStyleV2 = rawHighlight,
                    onReservedWidthChanged = remember(leadingReservedWidthPx) {
                        { widthPx: Int ->
                            if (leadingReservedWidthPx.intValue != widthPx) leadingReservedWidthPx.intValue = widthPx
                        }
                    },
                )
            }
            if (!singleLine) {
                val currentLayout = editorLayout.value
                val currentSelection = selection.value
                // Null when there is no paragraph transformation; when there is one, a null
                // widgetTop for a start offset is reported as 0f.
                val currentWidgetTop = paragraphTransformation?.let { transformation ->
                    remember(transformation) { { start: Int -> transformation.widgetTop(start) ?: 0f } }
                }
                // Stores each segment's reserved width under its string key, writing only when the
                // value changed or the key is absent.
                val onReportWidgetReserved = remember(segmentReservedWidths) {
                    { idx: String, px: Float ->
                        if (segmentReservedWidths[idx] != px) segmentReservedWidths[idx] = px
                    }
                }
                // Overlays the inline segment widgets on the whole surface, positioned from the
                // current layout and selection.
                InlineInputSegmentContents(
                    currentLayout,
                    currentSelection,
                    0,
                    modifier = Modifier.matchParentSize(),
                    reservedWidthAt = currentWidgetTop,
                    onReservedWidthChanged = onReportWidgetReserved,
                )
            }
        }
    }
}
