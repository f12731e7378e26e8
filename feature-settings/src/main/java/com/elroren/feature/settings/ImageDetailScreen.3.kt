package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageMetaRow(
    imageUrl: String,
    taskId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String
) {
    // Blank values are dropped, so an empty field produces no chip; if every value is blank the
    // row is empty.
    val labels = listOf(
        "taskId" to taskId,
        "from" to from,
        "fileName" to fileName,
        "answerId" to answerId,
        "operation" to operation,
        "imageUrl" to imageUrl
    ).filter { (_, value) -> value.isNotBlank() }
    // Chips scroll sideways instead of wrapping, so the row stays a single line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.S4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S2),
        verticalAlignment = Alignment.Top
    ) {
        labels.forEach { (label, value) ->
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = settingsSubtleBackground
            ) {
                Text(
                    text = "$label: $value",
                    modifier = Modifier.padding(
                        horizontal = CozeTokens.Spacing.S2,
                        vertical = CozeTokens.Spacing.S1
                    ),
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
private fun ImageOperationPanel(
    list: List<ImageDetailItem>,
    selectedIndex: Int,
    imageUrl: String,
    taskId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String,
    showImageList: Boolean,
    isEditing: Boolean,
    showTemplatePreview: Boolean,
    undoEnabled: Boolean,
    inputValue: String,
    onSelect: (Int) -> Unit,
    redoEnabled: Boolean,
    resetEnabled: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onValueChange: (String) -> Unit,
    onModeSelected: (ImageEditMode) -> Unit,
    onShowAll: () -> Unit,
    onPreviewPrimary: () -> Unit,
    onPreviewSecondary: () -> Unit,
    onReset: () -> Unit,
    templateList: List<ImageEditTemplate>,
    templatesLoading: Boolean,
    submitting: Boolean,
    onTemplateSelected: (ImageEditTemplate) -> Unit,
    onTextAction: (String) -> Unit,
    onSubmit: () -> Unit,
    activeMode: ImageEditMode?,
    modifier: Modifier = Modifier
) {
    // The minimum height keeps the panel from shrinking when a state shows few controls.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 185.dp)
            .background(settingsCardBackground)
            .padding(bottom = CozeTokens.Spacing.S3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
        horizontalAlignment = Alignment.Start
    ) {
        // The branches are exclusive and checked in order, so template preview wins over editing;
        // while editing, the history controls, templates, action buttons and strip are all hidden.
        when {
            showTemplatePreview -> {
                ImageTemplatePreviewActions(
                    onPreviewPrimary = onPreviewPrimary,
                    onPreviewSecondary = onPreviewSecondary
                )
            }

            isEditing -> {
                // Unlike the history controls, this toolbar receives no enabled flags for undo and
                // redo.
                ImageEditToolbar(
                    onUndo = onUndo,
                    onRedo = onRedo
                )
            }

            else -> {
                ImageHistoryControls(
                    undoEnabled = undoEnabled,
                    redoEnabled = redoEnabled,
                    resetEnabled = resetEnabled,
                    onUndo = onUndo,
                    onRedo = onRedo,
                    onReset = onReset
                )
                // showImageList gates both the template list and the strip, with the action
                // buttons always placed between them.
                if (showImageList) {
                    ImageTemplateList(
                        templates = templateList,
                        templatesLoading = templatesLoading,
                        submitting = submitting,
                        onShowAll = onShowAll,
                        onTemplateSelected = onTemplateSelected
                    )
                }
                ImageActionButtons(
                    onModeSelected = onModeSelected,
                    onTextAction = onTextAction,
                    submitting = submitting
                )
                if (showImageList) {
                    ImageStrip(list, selectedIndex, onSelect)
                }
            }
        }

        // The input bar sits outside the when, so it appears in every state; isEditing and
        // submitting reach it directly.
        ImageInputBar(
            value = inputValue,
            isEditing = isEditing,
            submitting = submitting,
            onValueChange = onValueChange,
            onSubmit = onSubmit
        )

        if (isEditing) {
            // The label falls back in order: the active mode's text, then the mode parsed from
            // operation, then a fixed default, so the button always has text even when neither
            // yields a mode.
            val submitText = activeMode?.submitText ?: operation.toImageEditMode()?.submitText ?: "提交图片编辑"
            ImageEditSubmitButton(
                text = submitText,
                submitting = submitting,
                onClick = onSubmit
            )
        }
    }
}
