package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageHistoryControls(
    isComparing: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onCompare: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        ImageCompactButton(
            icon = CozeIcons.undo2,
            label = "撤销",
            enabled = canUndo,
            onClick = onUndo
        )
        ImageCompactButton(
            icon = CozeIcons.rotateCcw,
            label = "重做",
            enabled = canRedo,
            onClick = onRedo
        )
        // The compare button gets no enabled flag, so it stays clickable. The icon and label flip
        // with isComparing.
        ImageCompactButton(
            icon = if (isComparing) CozeIcons.eyeOff else CozeIcons.eye,
            label = if (isComparing) "结束对比" else "按住对比",
            onClick = onCompare
        )
    }
}

@Composable
private fun ImageInputBar(
    value: String,
    isEditing: Boolean,
    isSending: Boolean,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        // weight(1f) gives the field all the width left after the send button and spacing.
        Surface(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(22.dp),
            color = settingsPageBackground,
            border = BorderStroke(0.5.dp, settingsBorderColor)
        ) {
            // A whitespace-only value counts as blank, so it shows the placeholder in tertiary
            // colour. Any other value is shown in primary colour, clipped to one line.
            Text(
                text = value.ifBlank {
                    if (isEditing) "描述你想修改的效果" else "发消息改图"
                },
                modifier = Modifier
                    .cozeClickable {
                        // Tapping the text does not open a keyboard. It hands onValueChange a
                        // preset prompt, and isEditing picks which one, so a tap overwrites any
                        // current value.
                        onValueChange(
                            if (isEditing) "把背景换成干净的工作室" else "帮我优化这张图片"
                        )
                    }
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3
                    ),
                color = if (value.isBlank()) settingsTertiaryText else settingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The whole 40dp circle is the send target. While isSending, taps are dropped here rather
        // than disabling the surface, and the fill dims to 0.55 alpha instead.
        Surface(
            modifier = Modifier
                .size(40.dp)
                .cozeClickable { if (!isSending) onSend() },
            shape = CircleShape,
            color = settingsPrimaryText.copy(alpha = if (isSending) 0.55f else 1f)
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxSize()
            ) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = CozeTokens.Bg.primary
                )
            }
        }
    }
}
