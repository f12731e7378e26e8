/*
 * Lays out the bottom of the image-edit screen: a text input bar on top and, below it, an optional
 * full-width action button. The edit mode, input focus and whether mask strokes exist decide three
 * things through the helper functions here: whether the bar is shown, whether it is disabled, and
 * which button appears. The caller learns the section's measured height through onHeightChanged.
 * Submissions from the input model reach onSubmit through an event listener that is registered
 * while the bar is composed.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged

import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.SubmitPayload
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.components.insets.rememberCozeSystemNavigationBarBottom
import com.elroren.ui.theme.CozeTokens

@Composable
fun ClawImageEditInputSection(
    model: ImageDetailInputAreaModel,
    mode: ClawImageEditMode?,
    submitInFlight: Boolean,
    inputFocused: Boolean,
    hasMaskStrokes: Boolean,
    onHeightChanged: (Int) -> Unit,
    onSubmit: (ClawConversationSubmitPayload) -> Unit,
    onEraseSubmit: () -> Unit,
    onTextReplacePromptClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val showInputBar = clawImageEditInputVisible(mode, inputFocused, hasMaskStrokes)
    // Passing true for hasMaskStrokes picks the button from mode and focus alone. The button's
    // height is then reserved even before any stroke exists, but it is only placed once strokes
    // exist.
    val extraAction = clawImageEditInputExtraAction(mode, inputFocused, true)
    val edgeInsets = rememberCozeBottomEdgeInsets()
    // The gap is the safe area beyond the system bar, never less than s3. For example, a 40dp safe
    // area over a 24dp system bar gives max(s3, 16dp).
    val buttonBottomPadding = maxOf(
        CozeTokens.Spacing.s3,
        edgeInsets.safeAreaBottom - edgeInsets.systemBarBottom,
    )
    val actionModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = CozeTokens.Spacing.s3)
        .padding(bottom = buttonBottomPadding)
    Column(
        modifier = modifier
            .imePadding()
            .onSizeChanged { onHeightChanged(it.height) }
            .padding(bottom = rememberCozeSystemNavigationBarBottom()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // In erase mode the input bar takes no vertical space
                val height = if (mode == ClawImageEditMode.Erase) 0 else placeable.height
                layout(placeable.width, height) {
                    // When hidden, the bar is still composed and measured, so its height stays
                    // reserved in every mode except Erase. Only its placement is skipped.
                    if (showInputBar) {
                        placeable.placeRelative(0, 0)
                    }
                }
            },
        ) {
            ClawInputBar(
                model = model,
                disabled = clawImageEditInputDisabled(
                    submitInFlight = submitInFlight,
                    editMode = mode,
                    hasMaskStrokes = hasMaskStrokes,
                ),
                onSubmit = onSubmit,
            )
        }
        Box(
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    if (hasMaskStrokes) {
                        placeable.placeRelative(0, 0)
                    }
                }
            },
        ) {
            // Each button is enabled only when no submit is running and strokes exist. Only Erase
            // shows a loading state.
            when (extraAction) {
                ClawImageEditInputExtraAction.Erase -> CozeButton(
                    modifier = actionModifier,
                    size = ButtonSize.Large,
                    loading = submitInFlight,
                    enabled = !submitInFlight && hasMaskStrokes,
                    onClick = onEraseSubmit,
                ) {
                    Text("Erase")
                }

                ClawImageEditInputExtraAction.TextReplace -> CozeButton(
                    modifier = actionModifier,
                    size = ButtonSize.Large,
                    enabled = !submitInFlight && hasMaskStrokes,
                    onClick = onTextReplacePromptClick,
                ) {
                    Text("Replace text")
                }

                ClawImageEditInputExtraAction.None -> Unit
            }
        }
    }
}

internal fun clawImageEditInputVisible(
    editMode: ClawImageEditMode?,
    inputFocused: Boolean,
    hasMaskStrokes: Boolean,
): Boolean =
    when (editMode) {
        // With no edit mode the bar is always visible. TextReplace shows it only while focused,
        // and LocalAdjust shows it while focused or once strokes exist.
        null -> true
        ClawImageEditMode.TextReplace -> inputFocused
        ClawImageEditMode.LocalAdjust -> inputFocused || hasMaskStrokes
        ClawImageEditMode.Erase -> false
    }

internal fun clawImageEditInputExtraAction(
    editMode: ClawImageEditMode?,
    inputFocused: Boolean,
    hasMaskStrokes: Boolean,
): ClawImageEditInputExtraAction =
    when {
        // Checked first, so no button is ever offered before the user has drawn a mask.
        !hasMaskStrokes -> ClawImageEditInputExtraAction.None
        editMode == ClawImageEditMode.Erase -> ClawImageEditInputExtraAction.Erase
        // TextReplace offers its button only while the input is unfocused. Focusing the input
        // hands the prompt over to the text bar.
        editMode == ClawImageEditMode.TextReplace && !inputFocused ->
            ClawImageEditInputExtraAction.TextReplace

        else -> ClawImageEditInputExtraAction.None
    }

@Composable
private fun ClawInputBar(
    model: ImageDetailInputAreaModel,
    disabled: Boolean,
    onSubmit: (ClawConversationSubmitPayload) -> Unit,
) {
    DisposableEffect(model, onSubmit) {
        // The event payload is cast twice. Anything other than a SubmitPayload wrapping a
        // ClawConversationSubmitPayload would throw a ClassCastException here.
        val unsubscribe = model.on("submit") { payload ->
            onSubmit((payload as SubmitPayload).payload as ClawConversationSubmitPayload)
        }
        // Runs on leaving composition or when model or onSubmit changes, so at most one listener
        // from this bar is registered at a time.
        onDispose { unsubscribe() }
    }
    // Copies the disabled flag into the model's own state each time it changes, because the
    // container reads its state from the model.
    LaunchedEffect(model, disabled) {
        model.updateState { it.copy(disabled = disabled) }
    }
    InputAreaContainer(
        { model },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s3),
        // The image-detail model carries no voice or attachment plugin, so the container shows
        // neither button; a new model rebuilds the container.
        key = model,
    )
}

/**
 * Disabled while a submit runs, or in any edit mode that has no strokes yet. For example,
 * LocalAdjust with no strokes and no submit running is disabled, while null mode is disabled only
 * by an in-flight submit.
 */
internal fun clawImageEditInputDisabled(
    submitInFlight: Boolean,
    editMode: ClawImageEditMode?,
    hasMaskStrokes: Boolean,
): Boolean = submitInFlight || (editMode != null && !hasMaskStrokes)
