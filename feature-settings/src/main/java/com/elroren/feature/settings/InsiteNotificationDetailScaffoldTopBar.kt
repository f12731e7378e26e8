/*
 * Draws a top bar for a notification detail screen, with a back chevron at the left, an optional
 * sender avatar beside a one-line title, and the notice time at the right. The class is itself a
 * composable lambda, so an instance can be passed wherever a top-bar slot is expected. All inputs
 * are fixed at construction. The back button's pressed state changes only the icon tint.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.notification.InsiteNotification
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private class InsiteNotificationDetailScaffoldTopBar(
    private val onBack: () -> Unit,
    private val noticeTime: String,
    private val notice: InsiteNotification?,
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // One remembered source is shared by cozeClickable and the pressed-state collector, so a
        // press on the button recolors the icon; remember keeps the same source across
        // recompositions.
        val backInteractionSource = remember { MutableInteractionSource() }
        val isBackPressed by backInteractionSource.collectIsPressedAsState()

        // Status-bar padding is applied before the height, so the bar gets the full 48dp below the
        // inset and its total height is the inset plus 48dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(SettingsPageBackground)
                .cozeStatusBarsPadding()
                .height(48.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
        ) {
            // The back button and the title row are both aligned CenterStart in the same box; the
            // row avoids overlap only through its start padding.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(24.dp)
                    .cozeClickable(
                        onClick = onBack,
                        interactionSource = backInteractionSource,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = if (isBackPressed) SettingsTertiaryText else SettingsPrimaryText,
                )
            }

            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(
                        start = 24.dp + 12.dp,
                        end = 76.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null notice, only the title is shown; otherwise the avatar receives the
                // title as its name and the notice's sender icon URL.
                if (notice != null) {
                    SettingsAvatar(
                        name = title,
                        avatarUrl = notice.senderIconUrl,
                        modifier = Modifier.size(28.dp),
                    )
                }
                Text(
                    text = title,
                    style = CozeTokens.Typography.lg18Medium,
                    color = SettingsPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Empty or whitespace-only times draw nothing on the right.
            if (noticeTime.isNotBlank()) {
                Text(
                    text = noticeTime,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = CozeTokens.Typography.sm14,
                    color = SettingsMutedText,
                )
            }
        }
    }
}
