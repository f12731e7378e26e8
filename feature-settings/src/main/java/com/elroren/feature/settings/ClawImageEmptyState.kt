/*
 * Draws the placeholder for having no images. A centered icon and label sit on the settings
 * background, and a floating add button is pinned to the right edge and calls onAddImage. The root
 * exposes the label as its accessibility description. Test tags mark the root, icon, text and
 * button for UI tests.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Suppress("FunctionName")
@Composable
fun ClawImageEmptyState(
    onAddImage: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the width is filled, so the Box's height comes from the caller's modifier or from its
    // children. The centered column is only vertically centered in the space the caller gives it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .testTag("claw-image-empty-root")
            .semantics { contentDescription = ClawImageEmptyStateText },
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The icon is decorative, because the root's semantics already reads out the same
            // label for screen readers.
            Icon(
                imageVector = CozeIcons.imageOff,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .testTag("claw-image-empty-icon"),
                tint = SettingsTertiaryText,
            )
            Text(
                text = ClawImageEmptyStateText,
                modifier = Modifier.testTag("claw-image-empty-text"),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
        }
        // CenterEnd alignment places the button over the same Box as the column, inset from the
        // right by s6. The 44dp size gives a larger touch target than the 18dp plus glyph. Its
        // semantics come before cozeClickable and carry their own description and the Button role.
        Surface(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = CozeTokens.Spacing.s6)
                .size(44.dp)
                .testTag("claw-image-empty-add-button")
                .semantics { contentDescription = ClawImageAddImageDescription }
                .cozeClickable(role = Role.Button, onClick = onAddImage),
            shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
            color = SettingsCardBackground,
            border = androidx.compose.foundation.BorderStroke(0.5.dp, SettingsBorderColor),
            elevation = 2.dp,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The glyph adds no description, since the Surface's semantics already describes
                // the button.
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = SettingsPrimaryText,
                )
            }
        }
    }
}

/**
 * Used for both the visible label and the root's content description, so changing it updates both.
 */
private const val ClawImageEmptyStateText = "暂无图片"
private const val ClawImageAddImageDescription = "添加图片"
