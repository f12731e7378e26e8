/*
 * Draws the controls laid over a full-screen image preview: a header row with an optional quote
 * button and an always-present close button, plus an AI watermark. The header passes each callback
 * unchanged to one private button builder. That builder gives the whole 40 dp surface the Button
 * role, a spoken label and a test tag, so UI tests and screen readers find each button by the same
 * surface. The watermark adds nothing of its own and reuses ClawImagePreviewAiWatermark with the
 * caller's modifier.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons

@Composable
internal fun FileSystemImagePreviewHeader(
    showQuote: Boolean,
    onQuote: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.testTag(FileSystemImagePreviewHeaderTestTags.Root),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showQuote is false the quote button is not composed at all, so only the close
        // button remains and no 12 dp gap is left before it.
        if (showQuote) {
            FileSystemImagePreviewHeaderButton(
                icon = CozeIcons.messageSquareQuote,
                contentDescription = "引用到对话",
                testTag = FileSystemImagePreviewHeaderTestTags.Quote,
                onClick = onQuote,
            )
        }
        FileSystemImagePreviewHeaderButton(
            icon = CozeIcons.x,
            contentDescription = "关闭图片预览",
            testTag = FileSystemImagePreviewHeaderTestTags.Close,
            onClick = onClose,
        )
    }
}

@Composable
private fun FileSystemImagePreviewHeaderButton(
    icon: ImageVector,
    contentDescription: String,
    testTag: String,
    onClick: () -> Unit,
) {
    // A 24 dp icon centred in the 40 dp surface leaves 8 dp on each side, drawn over a white fill
    // at 12 percent alpha.
    Surface(
        modifier = Modifier
            .size(40.dp)
            .semantics {
                role = Role.Button
                // The `this.` prefix is needed so the semantics property, rather than the
                // parameter of the same name, receives the label.
                this.contentDescription = contentDescription
            }
            .testTag(testTag)
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.White.copy(alpha = 0.12f),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
    }
}

@Composable
internal fun FileSystemImageAiWatermark(
    modifier: Modifier = Modifier,
) {
    ClawImagePreviewAiWatermark(modifier = modifier)
}
