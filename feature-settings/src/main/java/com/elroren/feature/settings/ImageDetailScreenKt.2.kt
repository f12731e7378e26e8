package com.elroren.feature.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageCompareCard(
    label: String,
    item: ImageDetailItem,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ImageFrame(
            item = item,
            modifier = Modifier.fillMaxWidth(),
        )
        // Declared after ImageFrame so the Box draws the label over the image. A 999.dp radius
        // exceeds half the badge height, giving fully rounded pill ends.
        Surface(
            modifier = Modifier.align(Alignment.TopCenter),
            color = settingsPrimaryText.copy(alpha = 0.72f),
            shape = RoundedCornerShape(999.dp),
        ) {
            Text(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                text = label,
                color = settingsCardBackground,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * enabled gates only the one-shot actions; the edit-mode chips still switch modes while it is
 * false.
 */
@Composable
private fun ImageActionButtons(
    onModeSelected: (ImageEditMode) -> Unit,
    onAction: (String) -> Unit,
    enabled: Boolean,
) {
    // Padding comes after horizontalScroll, so it insets the scrolling content and scrolls away
    // with it rather than staying fixed at the edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Labels double as dispatch keys in the click handler below, so changing a chip's text
        // changes what it does. Edit-mode labels must equal an ImageEditMode label exactly, or
        // first() throws NoSuchElementException on tap.
        listOf(
            CozeIcons.PenTool to "局部调整",
            CozeIcons.Play to "照片动起来",
            CozeIcons.Eraser to "消除",
            CozeIcons.FilePenLine to "改字",
            CozeIcons.WandSparkles to "变清晰",
        ).forEach { (icon, label) ->
            ImageActionChip(
                icon = icon,
                label = label,
                // Chips either trigger a one-shot action or switch into an edit mode.
                onClick = {
                    when (label) {
                        "变清晰", "照片动起来" -> if (enabled) onAction(label)
                        "改字", "消除", "局部调整" -> onModeSelected(ImageEditMode.entries.first { it.label == label })
                        else -> Unit
                    }
                },
            )
        }
    }
}

@Composable
private fun ImageEditToolbar(
    onUndo: () -> Unit,
    onRedo: () -> Unit,
) {
    // With three buttons, SpaceBetween pins the first and last to the edges and centres the middle
    // one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImageToolButton(
            icon = CozeIcons.Undo2,
            label = "撤销",
            onClick = onUndo,
        )
        ImageToolButton(
            icon = CozeIcons.RotateCcw,
            label = "重做",
            onClick = onRedo,
        )
        ImageToolButton(
            icon = CozeIcons.Paintbrush,
            label = "画笔",
            onClick = {},
        )
    }
}
