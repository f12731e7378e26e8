/*
 * Keeps four parameterless composable lambdas as fields of a Kotlin object, so each is created
 * once on first access and every read returns the same instance. Three of them wrap an icon in a
 * centered Box, and one shows padded fallback text in shareTertiaryText. Every icon is tinted with
 * shareCardBackground.
 */
package com.elroren.feature.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsShareTaskScreenKt {
    internal val sparklesIcon: @Composable () -> Unit =
        {
            Box(contentAlignment = Alignment.Center) {
                // At 26.dp this is the largest icon in this object; the send and bot icons are
                // 18.dp.
                Icon(CozeIcons.sparkles, contentDescription = null, modifier = Modifier.size(26.dp), tint = shareCardBackground)
            }
        }

    internal val sendIcon: @Composable () -> Unit =
        {
            Box(contentAlignment = Alignment.Center) {
                // This is the only icon here with a content description, so screen readers
                // announce it as the send action, while the others pass null and are skipped as
                // decorative.
                Icon(CozeIcons.sendHorizonal, contentDescription = "发送", modifier = Modifier.size(18.dp), tint = shareCardBackground)
            }
        }

    // Shown when the share returned no task messages.
    internal val noTaskMessagesText: @Composable () -> Unit =
        {
            Text(
                text = "当前分享没有返回可展示的任务消息。",
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                color = shareTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }

    internal val botIcon: @Composable () -> Unit =
        {
            Box(contentAlignment = Alignment.Center) {
                Icon(CozeIcons.bot, contentDescription = null, modifier = Modifier.size(18.dp), tint = shareCardBackground)
            }
        }
}
