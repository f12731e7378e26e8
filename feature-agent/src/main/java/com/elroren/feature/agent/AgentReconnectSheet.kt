/*
 * Shows a modal bottom sheet for reconnecting this machine, with two tabs: a desktop guide and a
 * terminal-command guide. AgentReconnectSheet holds the only UI state, which is the selected tab
 * and whether the current command has been copied, and passes both down to stateless child
 * composables. The caller supplies command, loading and checking, and user actions go back out
 * through the callbacks. In command mode the flow is copy first, then confirm: the confirm button
 * stays disabled until onCopy reports success for the current command.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal const val AGENT_DESKTOP_DOWNLOAD_URL = "https://www.agent-app.example/space-intro/brand"

/**
 * The caller owns command, loading and checking. onCopy returns whether the copy worked, and only
 * a true result unlocks the confirm button. onExecuted is meant to start a check whose progress
 * comes back through checking.
 */
@Composable
internal fun AgentReconnectSheet(
    command: String?,
    loading: Boolean,
    checking: Boolean,
    onDismiss: () -> Unit,
    onCopy: () -> Boolean,
    onCopyDesktopLink: () -> Unit,
    onExecuted: () -> Unit,
) {
    // Not keyed, so the chosen tab survives command changes but resets to Desktop each time the
    // sheet re-enters composition.
    var method by remember { mutableStateOf(AgentReconnectMethod.Desktop) }
    // Keyed on command, so a new command gets a fresh false during the same composition, before
    // the effect below has run.
    var copied by remember(command) { mutableStateOf(false) }

    // A new command has not been copied yet.
    LaunchedEffect(command) {
        copied = false
    }

    // The sheet has no visible title slot; the title row below shows it, and the sheet announces it
    // as its pane title.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        accessibilityPaneTitle = "重新连接本机",
        containerColor = CozeTheme.colorScheme.bg2,
    ) {
        // Children are spaced s3 apart. Horizontal padding is s4 and bottom padding is s5, so
        // content clears the sheet edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s5),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "重新连接本机",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                )
                // The close target is 36dp around a 24dp icon, which gives a larger tap area. It
                // calls the same onDismiss as the sheet's own dismiss request.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .cozeClickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭",
                        modifier = Modifier.size(24.dp),
                        tint = CozeTheme.colorScheme.text1,
                    )
                }
            }

            // Selecting a tab only writes local state; no callback reaches the caller.
            AgentReconnectMethodTabs(
                method = method,
                onSelect = { method = it },
            )

            // Only the active guide is in composition, so switching tabs discards the other
            // guide's state, such as the command scroll position.
            if (method == AgentReconnectMethod.Desktop) {
                AgentDesktopReconnectGuide(onCopyDesktopLink)
            } else {
                AgentCommandReconnectGuide(
                    command = command,
                    loading = loading,
                    checking = checking,
                    copied = copied,
                    onCopy = {
                        if (onCopy()) {
                            // A failed copy (onCopy returns false) leaves copied false, so the
                            // "pasted and executed" button stays disabled.
                            copied = true
                        }
                    },
                    onExecuted = onExecuted,
                )
            }
        }
    }
}

@Composable
private fun AgentCommandReconnectGuide(
    command: String?,
    loading: Boolean,
    checking: Boolean,
    copied: Boolean,
    onCopy: () -> Unit,
    onExecuted: () -> Unit,
) {
    // Remembered inside this guide, so it resets whenever the Command tab is left and reopened.
    val commandScrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Text("在要连接的电脑终端执行", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))

        // A yellow notice explaining that the phone cannot launch a desktop terminal, so the user
        // must copy the command over by hand.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = CozeTheme.colorScheme.ivoryYellow3,
            border = androidx.compose.foundation.BorderStroke(1.dp, CozeTheme.colorScheme.ivoryYellow1),
        ) {
            Text(
                text = "移动端无法直接拉起电脑终端执行命令，请复制重连命令到要连接的电脑终端执行。",
                modifier = Modifier.padding(CozeTokens.Spacing.s3),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.xs12,
            )
        }

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = CozeTheme.colorScheme.bg1,
            border = androidx.compose.foundation.BorderStroke(1.dp, CozeTheme.colorScheme.border2),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.Top,
            ) {
                Text("代码块", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.xs12)
                // softWrap is false and the row scrolls horizontally, so a long command stays on
                // one line and the user can scroll across it.
                Row(
                    modifier = Modifier
                        .padding(top = CozeTokens.Spacing.s2)
                        .horizontalScroll(commandScrollState),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed "1" acts as a line-number gutter for the single-line code block.
                    Text("1", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.xs12.copy(fontFamily = FontFamily.Monospace))
                    // With a null command, loading picks the placeholder: null plus loading gives
                    // the fetching text, and null without loading gives the no-command text. An
                    // empty string is not null, so it renders as blank while the copy button stays
                    // disabled.
                    Text(
                        command ?: if (loading) "正在获取重连命令..." else "暂无重连命令",
                        modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
                        color = CozeTheme.colorScheme.text2,
                        softWrap = false,
                        style = CozeTokens.Typography.xs12.copy(fontFamily = FontFamily.Monospace),
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            CozeButton(
                modifier = Modifier.weight(1f),
                variant = ButtonVariant.Outline,
                size = ButtonSize.Large,
                enabled = !command.isNullOrEmpty() && !loading && !checking,
                onClick = onCopy,
            ) {
                Icon(
                    imageVector = CozeIcons.copy,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                Text("复制命令")
            }
            // The copied flag gates this button. While checking it shows its loading state and
            // ignores taps, since enabled is then false.
            CozeButton(
                modifier = Modifier.weight(1f),
                size = ButtonSize.Large,
                loading = checking,
                enabled = copied && !loading && !checking,
                onClick = onExecuted,
            ) {
                // The label switches to the checking text for as long as the check runs.
                Text(if (checking) "检测中..." else "已粘贴执行")
            }
        }
        // spacedBy adds an s3 gap before this spacer, so the button row ends up with s3 plus 1dp
        // of space below it.
        Spacer(Modifier.height(1.dp))
    }
}

/**
 * The texts and button here are fixed and take no connection state. The only live action is
 * onClick, which is wired to onCopyDesktopLink.
 */
@Composable
private fun AgentDesktopReconnectGuide(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = CozeTheme.colorScheme.bg1,
        ) {
            Column(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                Text("移动端在当前配对桌面端时自动拉起", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
                Text("当前桌面端未连接", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
                // Always disabled with a no-op click. It only displays the "desktop not paired"
                // status.
                CozeButton(
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Outline,
                    size = ButtonSize.Large,
                    enabled = false,
                    onClick = {},
                ) {
                    Text("未配对桌面端")
                }
            }
        }

        // The whole two-part prompt is one tap target that fires onClick.
        Row(
            modifier = Modifier.cozeClickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("目标设备未安装? ", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
            Text("复制下载链接", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
        }
    }
}

@Composable
private fun AgentReconnectMethodTabs(
    method: AgentReconnectMethod,
    onSelect: (AgentReconnectMethod) -> Unit,
) {
    // A 36dp track with 2dp padding on each side leaves 32dp inside, which matches the 32dp height
    // of each tab.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tab order follows the enum's declaration order. Each tab has weight 1f, so with the two
        // entries handled in the when below, each takes half the width.
        AgentReconnectMethod.entries.forEach { item ->
            val active = item == method
            // The active tab is raised with bg1 and 1dp elevation. Inactive tabs are transparent
            // over the track background.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .cozeClickable { onSelect(item) },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = if (active) CozeTheme.colorScheme.bg1 else Color.Transparent,
                elevation = if (active) 1.dp else 0.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = when (item) {
                            AgentReconnectMethod.Desktop -> "桌面端连接"
                            AgentReconnectMethod.Command -> "指令连接"
                        },
                        color = if (active) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
    }
}
