/*
 * Shows a panel for reconnecting the local machine in one of two ways, which the user picks with a
 * two-segment tab row. All data is read from LocalProjectUiState and every user action leaves
 * through a callback. The only state held here is the selected tab. The entry composable draws
 * nothing when reconnectPanelVisible is false; otherwise it draws the tab row and then the guide
 * for the active tab. The command guide uses the loading, command, copied and checking flags to
 * enable its two buttons, so the copy button has to be used before the executed button unlocks.
 */
package com.elroren.feature.localproject

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import androidx.compose.foundation.layout.PaddingValues

/**
 * 本机重连面板。
 *
 * 提供“桌面端连接”和“指令连接”两种恢复方式，
 * 面板本身只切换 Tab 并触发回调。
 */
@Composable
fun LocalProjectReconnectPanel(
    state: LocalProjectUiState,
    onDismiss: () -> Unit,
    onCopyDownloadUrl: () -> Unit,
    onCopyCommand: () -> Unit,
    onExecuted: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before the remember call means nothing below is composed while the panel is
    // hidden, so the remembered tab leaves composition along with it.
    if (!state.reconnectPanelVisible) return

    // Tab 只保存在面板内，不写入 UiState；面板可见性变化时重置为桌面端。
    val activeTab = remember(state.reconnectPanelVisible) { mutableStateOf(LocalProjectReconnectTab.Desktop) }

    // The panel is passed visible = true because visibility was already checked above, and closing
    // it only reports through onDismiss. Content padding is zero because the Column below applies
    // its own asymmetric padding.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        modifier = modifier,
        title = "重新连接本机",
        showClose = true,
        closeContentDescription = "关闭",
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = CozeTokens.Spacing.s3,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s5,
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Selecting a tab only writes the local state, so switching tabs never calls any of
            // the outer callbacks.
            LocalProjectReconnectTabs(
                activeTab = activeTab.value,
                onSelect = { activeTab.value = it },
            )
            // This when is a statement over an enum subject, so a new LocalProjectReconnectTab
            // entry needs a branch here before the code compiles.
            when (activeTab.value) {
                // The desktop guide receives no state; its only output is the download-link copy
                // callback.
                LocalProjectReconnectTab.Desktop -> LocalProjectDesktopReconnectGuide(
                    onCopyDownloadUrl = onCopyDownloadUrl,
                )

                // The command guide needs the full state, because its text and both buttons depend
                // on several of its flags.
                LocalProjectReconnectTab.Command -> LocalProjectCommandReconnectGuide(
                    state = state,
                    onCopyCommand = onCopyCommand,
                    onExecuted = onExecuted,
                )
            }
        }
    }
}

/**
 * Segmented tab control. The track is 36dp tall with 3dp padding on each side, which leaves 30dp
 * inside, matching each segment's height so the selected pill fills the track vertically.
 */
@Composable
private fun LocalProjectReconnectTabs(
    activeTab: LocalProjectReconnectTab,
    onSelect: (LocalProjectReconnectTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .padding(3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // One equal-weight segment is drawn per enum entry, in declaration order.
        LocalProjectReconnectTab.entries.forEach { tab ->
            val selected = tab == activeTab
            // The selected segment is painted bg1 over the alphaBlack95 track. Tapping the already
            // selected segment still calls onSelect, which writes back the same value.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(30.dp)
                    .background(
                        color = if (selected) CozeTheme.colorScheme.bg1 else Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                    )
                    .cozeClickable { onSelect(tab) },
                contentAlignment = Alignment.Center,
            ) {
                // Any entry other than Desktop gets the command label, because the text is chosen
                // by a two-way check rather than per entry.
                Text(
                    text = if (tab == LocalProjectReconnectTab.Desktop) "桌面端连接" else "指令连接",
                    color = if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Command-based reconnect guide: instructions, then the command text, then a copy button and an
 * executed button whose enabled states follow the order copy first, then confirm.
 */
@Composable
private fun LocalProjectCommandReconnectGuide(
    state: LocalProjectUiState,
    onCopyCommand: () -> Unit,
    onExecuted: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "在要连接的电脑终端执行",
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )

        // Three numbered steps on a yellow background describe what the user does in their own
        // terminal.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.yellowLow3, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                .padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = "1. 复制下面的命令，在终端窗口粘贴命令")
            Text(text = "2. 按 Enter 执行")
            Text(text = "3. 保持终端开启，系统会自动检测连接")
        }

        // Bordered card that holds the command, or a loading row while the command is being
        // fetched.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = CozeTheme.colorScheme.bg1,
            border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
        ) {
            Column(
                modifier = Modifier.padding(CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "代码块",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.mini13,
                )
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
                // Loading takes precedence: while reconnectCommandLoading is true the spinner
                // shows even if reconnectCommand already holds a value.
                if (state.reconnectCommandLoading) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            strokeWidth = 2.dp,
                        )
                        Text(text = "正在获取重连命令...")
                    }
                } else {
                    // A null command shows the placeholder, but a blank non-null string is shown
                    // as is. With softWrap off and horizontal scroll, a long command stays on one
                    // line and scrolls sideways.
                    Text(
                        text = state.reconnectCommand ?: "暂无重连命令",
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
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
            // Copy is enabled only for a non-null, non-blank command that is not loading. For
            // example, null or "   " disables it, and so does a valid command while loading is
            // true.
            CozeButton(
                modifier = Modifier.weight(1f),
                variant = ButtonVariant.Outline,
                size = ButtonSize.Large,
                enabled = !state.reconnectCommand.isNullOrBlank() && !state.reconnectCommandLoading,
                onClick = onCopyCommand,
            ) {
                // The label switches to "copied" only when commandCopied becomes true in the
                // state; this composable never sets it.
                CozeButtonText(
                    text = if (state.commandCopied) "已复制" else "复制代码命令",
                )
            }
            // The executed button unlocks only after a copy and while no command is loading. For
            // example, commandCopied true with loading true stays disabled. While
            // checkingConnection is true it shows its loading look.
            CozeButton(
                modifier = Modifier.weight(1f),
                size = ButtonSize.Large,
                loading = state.checkingConnection,
                enabled = state.commandCopied && !state.reconnectCommandLoading,
                onClick = onExecuted,
            ) {
                // The label follows checkingConnection, so it reads "checking" for as long as the
                // outer state keeps that flag set.
                CozeButtonText(
                    text = if (state.checkingConnection) "检测中..." else "已粘贴执行",
                )
            }
        }
    }
}

/**
 * Desktop reconnect guide: static text and an icon row, plus one clickable line that hands off to
 * onCopyDownloadUrl.
 */
@Composable
private fun LocalProjectDesktopReconnectGuide(
    onCopyDownloadUrl: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // Laptop, link and bot icons in a row. All three have null content descriptions, so
            // they are decorative only.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                LocalProjectConnectionIcon(icon = CozeIcons.laptop)
                Icon(
                    imageVector = CozeIcons.link2,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = CozeTheme.colorScheme.text3,
                )
                LocalProjectConnectionIcon(icon = CozeIcons.bot)
            }
            Text(
                text = "在目标设备打开并登录扣子桌面端",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16Medium,
            )
            Text(
                text = "系统会恢复该设备上的 Agent 与项目连接。",
                color = CozeTheme.colorScheme.text5,
                style = CozeTokens.Typography.mini13,
            )
        }

        // Only this text line is clickable; the copy itself happens inside the callback.
        Text(
            text = "目标设备未安装？复制下载链接",
            modifier = Modifier.cozeClickable(onClick = onCopyDownloadUrl),
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.mini13,
        )
    }
}

/**
 * Icon tile: a 28dp icon centred in a 44dp box, leaving 8dp on each side, on a rounded bg1
 * surface.
 */
@Composable
private fun LocalProjectConnectionIcon(icon: ImageVector) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Box(
            modifier = Modifier.size(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = CozeTheme.colorScheme.text2,
            )
        }
    }
}
