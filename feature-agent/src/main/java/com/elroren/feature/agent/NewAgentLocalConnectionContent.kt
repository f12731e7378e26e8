/*
 * Renders the local-connection step of agent creation. While pairing is waiting, the user switches
 * between a desktop-app guide and a terminal-command guide; as the pairing state advances, the
 * view shows progress, then the paired device with runtime setup, or a failure view.
 * LocalConnectView holds the chosen method as remembered local state and passes it down to the tab
 * row, which may change it only in the Waiting state. The pairing state, command text and all
 * other actions come from and return to the caller through parameters and callbacks. A keyed
 * effect builds a "show" exposure event for the current method and sends it only when a remembered
 * tracker allows it.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_agent.generated.resources.Res
import torletor.features_agent.generated.resources.new_agent_coze_agent
import org.jetbrains.compose.resources.painterResource

/**
 * Display text for the heading of the download card in the desktop guide; this file only shows it,
 * and what gets copied is left to the onCopyDesktopLink callback.
 */
private const val NEW_AGENT_DESKTOP_DOWNLOAD_LABEL = "desktop.example/download"
internal const val NEW_AGENT_DESKTOP_DOWNLOAD_URL = "https://desktop.example/space-intro/brand"

/**
 * Chooses its body from pairingState alone, and uses the local method only inside the Waiting
 * state. The success branch forwards the runtime list, the profile state and the three runtime
 * callbacks unchanged to LocalPairSuccessContent. onTrackProductEvent defaults to a no-op, so
 * callers that skip it lose only exposure reporting.
 */
@Composable
internal fun LocalConnectView(
    icons: NewAgentIcons,
    command: String,
    generatingCommand: Boolean,
    commandReady: Boolean,
    pairingState: LocalPairingState,
    detectedRuntimes: List<LocalRuntimeOption>,
    profileState: NewAgentLocalRuntimeProfileState,
    onRuntimeToggle: (String) -> Unit,
    onRuntimeNameChange: (String, String) -> Unit,
    onRuntimeNameRefresh: (String) -> Unit,
    onCopyCommand: () -> Unit,
    onCopyDesktopLink: () -> Unit,
    onDetect: () -> Unit,
    onBackToEntry: () -> Unit,
    onReconnect: () -> Unit,
    onTrackProductEvent: (NewAgentProductTrackingEvent) -> Unit = {},
) {
    // Starts on Desktop, so the desktop guide is what a user sees first; remember keeps the choice
    // across recompositions while this composable stays in composition.
    var method by remember { mutableStateOf(LocalConnectMethod.Desktop) }
    // Created once per composition, so the same instance answers shouldReport on every restart of
    // the effect below.
    val tracker = remember { NewAgentProductExposureTracker() }

    // Keyed on both values, so the effect reruns on a tab switch or any pairing-state change. For
    // example, switching from Desktop to Command while Waiting reruns it and builds the
    // command_block event.
    LaunchedEffect(method, pairingState) {
        // Reporting stops entirely once pairing succeeds; every other state, including failure,
        // still builds an event for the current method.
        if (pairingState is LocalPairingState.Success) return@LaunchedEffect
        val event = when (method) {
            LocalConnectMethod.Desktop -> newAgentProductTrackingEvent(
                action = "show",
                component = "desktop_connection_guide",
                componentTitle = "桌面端连接",
                createPath = "local",
                agentType = "local_agent",
            )

            LocalConnectMethod.Command -> newAgentProductTrackingEvent(
                action = "show",
                component = "command_block",
                componentTitle = "在要连接的电脑终端执行",
                createPath = "local",
                agentType = "local_agent",
            )
        }
        // getValue throws if the properties map has no "component" key, so the event built above
        // must carry one. Whether a repeated exposure is sent is decided by the tracker per
        // component string.
        if (tracker.shouldReport(event.properties.getValue("component"))) {
            onTrackProductEvent(event)
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
        // Tabs are enabled only in the Waiting state, so the method is frozen during connecting,
        // recognizing, success and failure.
        LocalConnectMethodTabs(
            method = method,
            enabled = pairingState == LocalPairingState.Waiting,
            onMethodSelect = { method = it },
        )
        // The dataless states are matched by equality. Recognizing, Success and Error are matched
        // by type because they carry data such as the paired device.
        when (pairingState) {
            LocalPairingState.Waiting -> {
                // Only the Waiting state shows a guide, and which one depends on the locally
                // selected method.
                if (method == LocalConnectMethod.Desktop) {
                    DesktopConnectGuide(onCopyDesktopLink = onCopyDesktopLink)
                } else {
                    CommandConnectGuide(
                        command = command,
                        generatingCommand = generatingCommand,
                        commandReady = commandReady,
                        recognizing = pairingState == LocalPairingState.Connecting,
                        onCopyCommand = onCopyCommand,
                        onDetect = onDetect,
                    )
                }
            }

            LocalPairingState.Connecting -> {
                ConnectingMachineState(icons = icons)
            }

            is LocalPairingState.Recognizing -> {
                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                    // The device comes from the state itself, so the card appears as soon as the
                    // state carries it, above the recognizing indicator; the success branch reuses
                    // the same card.
                    LocalPairDeviceCard(icons = icons, device = pairingState.device)
                    RecognizingAgentState(icons = icons)
                }
            }

            is LocalPairingState.Success -> {
                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                    LocalPairDeviceCard(icons = icons, device = pairingState.device)
                    LocalPairSuccessContent(
                        icons = icons,
                        detectedRuntimes = detectedRuntimes,
                        profileState = profileState,
                        onRuntimeToggle = onRuntimeToggle,
                        onRuntimeNameChange = onRuntimeNameChange,
                        onRuntimeNameRefresh = onRuntimeNameRefresh,
                    )
                }
            }

            // A timeout and an error share one failure view with the same two actions.
            LocalPairingState.TimedOut, is LocalPairingState.Error -> {
                // Reconnect switches the method to Command before calling onReconnect. When the
                // caller returns the state to Waiting, the command guide shows instead of the
                // desktop guide; back-to-entry passes through unchanged.
                LocalPairFailureState(
                    icons = icons,
                    onBackToEntry = onBackToEntry,
                    onReconnect = {
                        method = LocalConnectMethod.Command
                        onReconnect()
                    },
                )
            }
        }
    }
}

/**
 * Emits its children directly with no container of its own, so they are stacked by the caller's
 * Column and get its s3 spacing. It holds only a scroll position; command text and busy flags all
 * come in as parameters.
 */
@Composable
private fun CommandConnectGuide(
    command: String,
    generatingCommand: Boolean,
    commandReady: Boolean,
    recognizing: Boolean,
    onCopyCommand: () -> Unit,
    onDetect: () -> Unit,
) {
    // Remembered so the horizontal offset of the command line survives recompositions, such as
    // when the command text arrives.
    val commandScrollState = rememberScrollState()
    Text(
        text = "在终端执行连接命令",
        color = NewAgentPrimaryText,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = CozeTheme.colorScheme.greyFill2,
    ) {
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = NewAgentCardBackground,
        border = BorderStroke(1.dp, NewAgentBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(
                start = CozeTokens.Spacing.s3,
                top = CozeTokens.Spacing.s3,
                end = CozeTokens.Spacing.s3,
                bottom = CozeTokens.Spacing.s5,
            ),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "代码块",
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
            // Together with softWrap = false on the command text, horizontal scrolling keeps a
            // long command on one line that the user scrolls sideways instead of wrapping it.
            Row(
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.s3)
                    .horizontalScroll(commandScrollState),
                verticalAlignment = Alignment.Top,
            ) {
                // Fixed line-number gutter; the command always renders as a single line, so the
                // number never changes.
                Text(
                    text = "1",
                    color = NewAgentTertiaryText,
                    style = CozeTokens.Typography.xs12.copy(fontFamily = FontFamily.Monospace),
                )
                // Priority order: a non-blank command is shown even if generatingCommand is still
                // true. A blank command while generating shows the progress text, and a blank
                // command after generation shows the failure text. For example, command "" with
                // generatingCommand false shows the failure message.
                val commandText = when {
                    command.isNotBlank() -> command
                    generatingCommand -> "正在生成连接命令..."
                    else -> "连接命令生成失败，请返回后重试"
                }
                Text(
                    text = commandText,
                    modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
                    color = NewAgentSecondaryText,
                    softWrap = false,
                    style = CozeTokens.Typography.xs12.copy(fontFamily = FontFamily.Monospace),
                )
            }
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // No enabled flag is passed, so whether copying is possible before a command exists rests
        // on the button's default and on onCopyCommand.
        NewAgentOutlinedButton(
            text = "复制代码命令",
            onClick = onCopyCommand,
            modifier = Modifier.weight(1f),
        )
        // The label prefers generating over recognizing. The button is enabled only when
        // commandReady is true and both busy flags are false. For example, commandReady true,
        // generatingCommand false and recognizing false gives an enabled button with the "已粘贴执行"
        // label that calls onDetect.
        NewAgentFilledButton(
            text = when {
                generatingCommand -> "生成中"
                recognizing -> "识别中..."
                else -> "已粘贴执行"
            },
            enabled = commandReady && !generatingCommand && !recognizing,
            onClick = onDetect,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * A static three-step guide plus a notice; its only interaction is the copy-link button, which
 * calls onCopyDesktopLink directly.
 */
@Composable
private fun DesktopConnectGuide(onCopyDesktopLink: () -> Unit) {
    // Each pair is title to description. List order sets both display order and the step numbers
    // drawn in the badges.
    val steps = listOf(
        "复制下载链接" to "在电脑浏览器中打开链接",
        "下载并安装" to "下载安装包并运行安装，完成桌面端安装",
        "登录并接入" to "用当前账号登录，点击「接入本地 Agent」",
    )

    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = NewAgentCardBackground,
        ) {
            Column(
                modifier = Modifier.padding(
                    start = CozeTokens.Spacing.s4,
                    top = 22.dp,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s4,
                ),
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Decorative image with no content description. The border is applied before
                    // the clip, and both use the same 10 dp rounded shape, so the outline follows
                    // the clipped corners.
                    Image(
                        painter = painterResource(Res.drawable.new_agent_coze_agent),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .border(0.5.dp, CozeTheme.colorScheme.alphaBlack90, RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                        Text(
                            text = NEW_AGENT_DESKTOP_DOWNLOAD_LABEL,
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        )
                        Text(
                            text = "Coze 桌面端下载",
                            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                            color = NewAgentTertiaryText,
                            style = CozeTokens.Typography.mini13,
                        )
                    }
                }
                // Always enabled, since copying the link depends on no pairing or generation
                // state.
                NewAgentFilledButton(
                    text = "复制下载链接",
                    enabled = true,
                    onClick = onCopyDesktopLink,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s2)
                        .padding(top = CozeTokens.Spacing.s4),
                )
                // A 1 dp box filled with the border color acts as a divider; its 14 dp vertical
                // padding spaces it from the button above and the steps below.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s2, vertical = 14.dp)
                        .height(1.dp)
                        .background(NewAgentBorderColor),
                )

                Column(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Every step except the last gets s4 bottom padding. With three steps, indexes
                    // 0 and 1 get s4 and index 2 gets 0 dp, so the list ends without a trailing
                    // gap inside the card.
                    steps.forEachIndexed { index, step ->
                        val (title, description) = step
                        Row(
                            modifier = Modifier.padding(
                                bottom = if (index == steps.lastIndex) 0.dp else CozeTokens.Spacing.s4,
                            ),
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Surface(
                                modifier = Modifier.size(20.dp),
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.alphaBlack90,
                            ) {
                                // Step number badge
                                Box(contentAlignment = Alignment.Center) {
                                    // Badges show index + 1, so the three steps read 1, 2 and 3.
                                    Text(
                                        text = "${index + 1}",
                                        color = Color.White,
                                        style = CozeTokens.Typography.xs12,
                                    )
                                }
                            }
                            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                                Text(
                                    text = title,
                                    color = NewAgentPrimaryText,
                                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                )
                                Text(
                                    text = description,
                                    color = NewAgentTertiaryText,
                                    style = CozeTokens.Typography.mini13,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Informational notice below the card; it has no action and the same content in every
        // state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.ivoryYellow3, RoundedCornerShape(10.dp))
                .padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = CozeIcons.info,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(12.dp),
                tint = NewAgentSecondaryText,
            )
            Text(
                text = "桌面端完成接入后，本地 Agent 将自动同步到手机，无需额外操作。",
                modifier = Modifier.weight(1f),
                color = NewAgentSecondaryText,
                style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Two equal-width segments; the selected one gets the card background, 1 dp elevation and primary
 * text color, and the other stays transparent.
 */
@Composable
private fun LocalConnectMethodTabs(
    method: LocalConnectMethod,
    enabled: Boolean,
    onMethodSelect: (LocalConnectMethod) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(NewAgentSubtleBackground, RoundedCornerShape(10.dp))
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // List order fixes the layout: Desktop on the left, Command on the right.
        listOf(
            LocalConnectMethod.Desktop to "桌面端连接",
            LocalConnectMethod.Command to "指令连接",
        ).forEach { (tabMethod, label) ->
            val selected = method == tabMethod
            // Each tab takes weight 1f of the row, so the two split the 36 dp high row evenly
            // after the 2 dp inner padding.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .cozeClickable(enabled = enabled || selected) {
                        // The clickable stays active on the selected tab even when tabs are
                        // disabled, but this check stops any selection change then. When enabled,
                        // tapping the already selected tab writes the same value back, so nothing
                        // changes.
                        if (enabled) onMethodSelect(tabMethod)
                    },
                shape = RoundedCornerShape(8.dp),
                color = if (selected) NewAgentCardBackground else Color.Transparent,
                elevation = if (selected) 1.dp else 0.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = label,
                        color = if (selected) NewAgentPrimaryText else NewAgentSecondaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
    }
}
