package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageHeaderButton(text: String, onClick: () -> Unit) {
    // A radius this large gives fully rounded ends at any button height.
    val shape = RoundedCornerShape(999.dp)
    Surface(
        modifier = Modifier.cozeClickable(onClick = onClick),
        shape = shape,
        color = settingsPrimaryText,
        elevation = 0.dp,
    ) {
        // Colors are the inverse of the page: the card background color on primary text.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
            color = settingsCardBackground,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
private fun ImageTemplateChip(
    label: String,
    isSelected: Boolean = false,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    val shape = RoundedCornerShape(999.dp)
    val background = if (isSelected) {
        settingsPrimaryText
    } else {
        settingsPageBackground
    }
    // Keyed on both inputs so the lambda is rebuilt when enablement or the handler changes. A
    // disabled chip stays clickable and shows a toast instead of calling onClick.
    val enabledClick = remember(isEnabled, onClick) {
        {
            if (isEnabled) {
                onClick()
            } else {
                CozeToastManager.showText("当前图片暂不支持该编辑")
            }
        }
    }
    Surface(
        modifier = Modifier.cozeClickable(onClick = enabledClick),
        shape = shape,
        color = background,
        border = androidx.compose.foundation.BorderStroke(0.5.dp, settingsBorderColor),
        elevation = 0.dp,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 10.dp),
            color = if (isEnabled) {
                if (isSelected) {
                    settingsCardBackground
                } else {
                    settingsPrimaryText
                }
            } else {
                settingsInfoIcon
            },
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Callers pass new lists built with + or dropLast rather than mutating the old one, so Compose
 * sees each change.
 */
private fun setUndoStack(state: MutableState<List<Int>>, value: List<Int>) {
    state.value = value
}

private fun setRedoStack(state: MutableState<List<Int>>, value: List<Int>) {
    state.value = value
}

@Composable
private fun ImageProcessingOverlay(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
        border = androidx.compose.foundation.BorderStroke(0.5.dp, settingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s4, horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(modifier = Modifier.size(CozeTokens.Spacing.s4))
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            Text(
                text = "正在处理图片...",
                color = settingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

private fun setOffsets(
    state: MutableState<List<Offset>>,
    value: List<Offset>,
    ) {
    state.value = value
}

private fun setText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setMode(state: MutableState<ImageEditMode>, value: ImageEditMode) {
    state.value = value
}

private fun setTemplates(state: MutableState<List<ImageEditTemplate>>, value: List<ImageEditTemplate>) {
    state.value = value
}

private fun setMaskStrokes(state: MutableState<List<ImageMaskStroke>>, value: List<ImageMaskStroke>) {
    state.value = value
}

private fun setRedoMaskStrokes(state: MutableState<List<ImageMaskStroke>>, value: List<ImageMaskStroke>) {
    state.value = value
}

private fun setFrameSize(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

private fun trackImageAction(
    tracker: ImageProductTrackingReporter,
    spaceId: String,
    item: ImageDetailItem?,
    actionName: String,
    clickEvent: String,
    targetType: String,
    eventSuccess: Boolean?,
) {
    // A null item is reported with an empty name.
    tracker.reportSpaceFileAction(
        spaceId,
        item?.name ?: "",
        actionName,
        clickEvent,
        "image_detail",
        targetType,
        eventSuccess,
    )
}

private fun trackSuccessfulEdit(
    tracker: ImageProductTrackingReporter,
    spaceId: String,
    item: ImageDetailItem?,
    actionName: String,
    template: ImageEditDispatch.ApiTemplate,
) {
    // Only successful submits are reported here, so eventSuccess is always true.
    trackImageAction(
        tracker,
        spaceId,
        item,
        actionName,
        imageEditFileAction(template.type),
        "submit_query",
        true,
    )
    // A missing queryId is sent as an empty string rather than skipping the report.
    tracker.reportQuerySubmit(template.queryId ?: "", imageQueryFromTitle(template.type))
}

private fun selectImage(
    items: List<ImageDetailItem>,
    currentIndex: MutableIntState,
    undoStack: MutableState<List<Int>>,
    redoStack: MutableState<List<Int>>,
    targetIndex: Int,
) {
    val index = currentIndex.intValue
    // Re-selecting the current image or an index outside items leaves both history stacks
    // untouched.
    if (targetIndex == index || targetIndex !in items.indices) return

    setUndoStack(undoStack, undoStack.value + index)
    // A new selection starts a new branch, so pending redo entries are discarded.
    setRedoStack(redoStack, emptyList())
    setSelectedIndex(currentIndex, targetIndex)
}

private fun undoImageSelection(
    undoStack: MutableState<List<Int>>,
    redoStack: MutableState<List<Int>>,
    selectedIndex: MutableIntState,
) {
    // The undo stack is read as a stack: its last element is the most recent earlier selection.
    val previousIndex = undoStack.value.lastOrNull()
    if (previousIndex == null) {
        CozeToastManager.showText("没有可撤销的图片历史")
        return
    }

    setUndoStack(undoStack, undoStack.value.dropLast(1))
    // The current index is read before setSelectedIndex overwrites it. With undo [0, 2] and
    // current 5, this gives undo [0], redo gains 5, and current becomes 2.
    setRedoStack(redoStack, redoStack.value + selectedIndex.intValue)
    setSelectedIndex(selectedIndex, previousIndex)
}

private fun redoImageSelection(
    redoStack: MutableState<List<Int>>,
    undoStack: MutableState<List<Int>>,
    selectedIndex: MutableIntState,
) {
    val nextIndex = redoStack.value.lastOrNull()
    if (nextIndex == null) {
        CozeToastManager.showText("没有可重做的图片历史")
        return
    }

    setRedoStack(redoStack, redoStack.value.dropLast(1))
    // This mirrors undo. With redo [5] and current 2, redo becomes empty, undo gains 2, and
    // current becomes 5.
    setUndoStack(undoStack, undoStack.value + selectedIndex.intValue)
    setSelectedIndex(selectedIndex, nextIndex)
}
