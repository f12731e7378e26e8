/*
 * Draws a one-row header for the Claw image screen with a back-or-close tap target, a title and up
 * to two small action buttons. The caller owns all state and passes flags and callbacks, and this
 * composable only decides what to show and forwards taps. In close mode both action buttons are
 * hidden whatever their show flags say. Every element carries a tag from ClawImageHeaderTestTags
 * so UI tests can find it.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun ClawImageHeader(
    title: String,
    isClose: Boolean,
    showViewSession: Boolean,
    showExport: Boolean,
    onBack: () -> Unit,
    onViewSession: () -> Unit,
    onExport: () -> Unit,
    exporting: Boolean = false,
) {
    // The label is set on the Box semantics, not on the Icon, which passes null, so a screen
    // reader announces this close or back label once for the whole tap target.
    val backDescription = if (isClose) "关闭" else "返回"
    // The row is at least 44dp tall even if the scaled app spacing comes out smaller, so the fixed
    // 44dp back box always fits.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(maxOf(44.dp, CozeTokens.Spacing.app(44)))
            .background(SettingsPageBackground)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .testTag(ClawImageHeaderTestTags.Root),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .testTag(ClawImageHeaderTestTags.BackButton)
                .semantics { contentDescription = backDescription }
                .cozeClickable(
                    role = Role.Button,
                    onClick = onBack,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (isClose) CozeIcons.x else CozeIcons.chevronLeft,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = SettingsPrimaryText,
            )
        }
        // weight(1f) gives the title all the width left after the back box and buttons, and a long
        // title is cut to one ellipsized line instead of pushing the buttons out.
        Text(
            title,
            modifier = Modifier.weight(1f).testTag(ClawImageHeaderTestTags.Title),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (showViewSession && !isClose) {
            ClawHeaderButton(
                text = "查看会话",
                testTag = ClawImageHeaderTestTags.ViewSessionButton,
                primary = false,
                onClick = onViewSession,
            )
        }
        // While exporting, the button stays visible but is disabled and relabelled, so a repeat
        // tap does not fire onExport again.
        if (showExport && !isClose) {
            ClawHeaderButton(
                text = if (exporting) "导出中" else "导出",
                testTag = ClawImageHeaderTestTags.ExportButton,
                primary = true,
                onClick = onExport,
                enabled = !exporting,
            )
        }
    }
}

/**
 * Shared wrapper for the header actions, where primary picks the Primary variant over Secondary
 * and the label text also becomes the accessibility description.
 */
@Composable
private fun ClawHeaderButton(
    text: String,
    testTag: String,
    primary: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    CozeButton(
        modifier = Modifier
            .testTag(testTag)
            .semantics { contentDescription = text },
        variant = if (primary) ButtonVariant.Primary else ButtonVariant.Secondary,
        size = ButtonSize.Small,
        enabled = enabled,
        onClick = onClick,
    ) {
        CozeButtonText(text)
    }
}
