/*
 * Builds two editor bars: a preview bar with cancel and apply icons around a centred title, and an
 * edit toolbar with a brush-size slider and undo and redo buttons. Both composables hold no state.
 * Callers own the brush size and the undo and redo flags, and they get every user action back
 * through callbacks. Each row and control carries a test tag and a semantics description. The
 * preview row's description comes from a top-level function that returns a fixed string.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.slider.CozeSlider
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeImageEditorIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * The title takes weight(1f), so it pushes the cancel icon to the start and the apply icon to the
 * end. Arrangement.Start only matters if that weight is removed.
 */
@Composable
internal fun ClawTemplatePreviewActions(
    onCancel: () -> Unit,
    onApply: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("claw-image-preview-actions")
            .semantics(mergeDescendants = false) {
                // With mergeDescendants false, the row announces the combined description, and
                // each icon stays a separate focusable button with its own label.
                contentDescription = clawTemplatePreviewActionsContentDescription()
            }
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cancel and apply icons get the same tint, because the apply icon reads
        // SettingsPrimaryText directly.
        val primaryIconColor = SettingsPrimaryText
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "取消",
            modifier = Modifier
                .size(24.dp)
                .testTag(ClawImageOperationTestTags.previewAction("cancel"))
                .cozeClickable(role = Role.Button, onClick = onCancel),
            tint = primaryIconColor,
        )
        // Both icons are 24.dp, so centring the text within the weighted space also centres it on
        // the whole row.
        Text(
            text = "预览模板效果",
            modifier = Modifier
                .weight(1f)
                .testTag("claw-image-preview-title"),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = "应用",
            modifier = Modifier
                .size(24.dp)
                .testTag(ClawImageOperationTestTags.previewAction("apply"))
                .cozeClickable(role = Role.Button, onClick = onApply),
            tint = SettingsPrimaryText,
        )
    }
}

/**
 * The slider only shows the brushSize it is given. A drag has no visible effect until the caller
 * feeds the new value back.
 */
@Composable
internal fun ClawEditToolbar(
    brushSize: Float,
    onBrushSizeChange: (Float) -> Unit,
    undoEnabled: Boolean,
    redoEnabled: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("claw-image-edit-toolbar")
            .semantics(mergeDescendants = false) { contentDescription = "图片编辑工具栏" }
            .padding(horizontal = CozeTokens.Spacing.app(20), vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "画笔大小",
            modifier = Modifier.testTag("claw-image-edit-toolbar-title"),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        // Values are rounded to whole numbers before they are reported. For example, a drag to
        // 23.6 gives 24f and 23.4 gives 23f, within the 8f..80f range.
        CozeSlider(
            value = brushSize,
            onValueChange = { value -> onBrushSizeChange(value.roundToInt().toFloat()) },
            valueRange = 8f..80f,
            modifier = Modifier
                .weight(1f)
                .disableCozePageBackGesture()
                .testTag("claw-image-brush-size")
                .semantics(mergeDescendants = false) { contentDescription = "画笔大小" },
        )
        // Both buttons use the default mirrored = false, because the back and forward icons
        // already point the right way.
        ClawMaskHistoryButton(
            label = "撤销",
            enabled = undoEnabled,
            icon = CozeImageEditorIcons.ArrowBack,
            onClick = onUndo,
        )
        ClawMaskHistoryButton(
            label = "重做",
            enabled = redoEnabled,
            icon = CozeImageEditorIcons.ArrowForward,
            onClick = onRedo,
        )
    }
}

/**
 * The label serves as both the content description and the test-tag key, so changing a label
 * changes both. A disabled button still draws, at alpha 0.4 instead of 0.9, and IconButton ignores
 * taps on it.
 */
@Composable
private fun ClawMaskHistoryButton(
    label: String,
    enabled: Boolean,
    icon: ImageVector,
    onClick: () -> Unit,
    mirrored: Boolean = false,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(CozeTokens.Spacing.app(20))
            .testTag(ClawImageOperationTestTags.toolButton(label)),
        enabled = enabled,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier
                .size(CozeTokens.Spacing.app(20))
                .graphicsLayer {
                    // A negative scaleX flips the icon horizontally around the layer's default
                    // centre origin, so the flip does not move its bounds.
                    scaleX = if (mirrored) -1f else 1f
                },
            tint = CozeTokens.Fg.cozFgPrimary.copy(alpha = if (enabled) 0.9f else 0.4f),
        )
    }
}

/**
 * Names the bar and then its two actions, in the same order they appear on screen, as one spoken
 * description for the preview row.
 */
internal fun clawTemplatePreviewActionsContentDescription(): String {
    return "模板预览操作，取消，应用"
}
