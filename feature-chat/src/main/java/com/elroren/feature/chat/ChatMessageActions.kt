/*
 * Draws the bottom action bars shown while the user picks messages to share, to turn into a
 * project or to report, plus a helper that trims reaction options for the quick row. Each bar is
 * stateless: the caller owns the selection count and busy flags, receives the cancel and confirm
 * callbacks, and must recompose the bar with new values after each one. Every bar puts a cancel
 * button and a primary button side by side on an elevated surface. The primary button stays
 * disabled until at least one message is selected.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Upper bound on quick reactions; with six options, only the first four survive.
 */
const val MaxQuickReactionCount = 4

/**
 * take keeps list order, returns every option when there are four or fewer, and yields an empty
 * list for empty input.
 */
internal fun quickReactionOptions(options: List<ChatReactionOption>): List<ChatReactionOption> =
    options.take(MaxQuickReactionCount)

/**
 * Share bar with a file-access toggle below the buttons. While sharing is true, cancel and the
 * toggle are disabled and the share button shows its loading state. The share button's enabled
 * flag depends only on selectedCount, not on sharing.
 */
@Composable
fun MessageShareSelectionBar(
    selectedCount: Int,
    shareFileAccess: Boolean,
    sharing: Boolean,
    onCancel: () -> Unit,
    onShareFileAccessChange: (Boolean) -> Unit,
    onShare: () -> Unit,
) {
    Surface(
        color = CozeTheme.colorScheme.greyFill1,
        elevation = 8.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weight on both buttons splits the row width evenly between them.
                CozeButton(
                    onClick = onCancel,
                    variant = ButtonVariant.Outline,
                    size = ButtonSize.Default,
                    enabled = !sharing,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(text = "取消")
                }
                CozeButton(
                    onClick = onShare,
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Default,
                    loading = sharing,
                    enabled = selectedCount > 0,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(text = "分享")
                }
            }
            // The whole row is clickable, so tapping the label flips the checkbox too. It passes
            // the negated current value, the same value a checkbox tap reports, and the caller
            // must feed that value back in as shareFileAccess.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !sharing) { onShareFileAccessChange(!shareFileAccess) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CozeCheckbox(
                    checked = shareFileAccess,
                    onCheckedChange = onShareFileAccessChange,
                    enabled = !sharing,
                )
                Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
                Text(
                    text = "允许访问对话中的文件",
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}

/**
 * Same pattern as the share bar without the toggle: creating disables cancel and puts the create
 * button into its loading state.
 */
@Composable
fun MessageProjectSelectionBar(
    selectedCount: Int,
    creating: Boolean,
    onCancel: () -> Unit,
    onCreate: () -> Unit,
) {
    Surface(
        color = CozeTheme.colorScheme.greyFill1,
        elevation = 8.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            CozeButton(
                onClick = onCancel,
                variant = ButtonVariant.Outline,
                size = ButtonSize.Default,
                enabled = !creating,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = "取消")
            }
            CozeButton(
                onClick = onCreate,
                variant = ButtonVariant.Primary,
                size = ButtonSize.Default,
                loading = creating,
                enabled = selectedCount > 0,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = "创建项目")
            }
        }
    }
}

/**
 * This bar has no busy flag, so cancel is always enabled and only selectedCount gates the confirm
 * button.
 */
@Composable
fun MessageReportSelectionBar(
    selectedCount: Int,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    Surface(
        color = CozeTheme.colorScheme.greyFill1,
        elevation = 8.dp,
    ) {
        // Only this bar applies navigationBarsPadding, which keeps its buttons above the system
        // navigation bar; the other two bars do not add this inset themselves.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            CozeButton(
                onClick = onCancel,
                variant = ButtonVariant.Outline,
                size = ButtonSize.Default,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = "取消")
            }
            CozeButton(
                onClick = onConfirm,
                variant = ButtonVariant.Primary,
                size = ButtonSize.Default,
                enabled = selectedCount > 0,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = "确认")
            }
        }
    }
}
