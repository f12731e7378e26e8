/*
 * Drives the agent bridge upgrade UI from an `AgentBridgeUpgradeUiState`. Depending on the state's
 * panel, it shows either a guide bottom sheet or a self-upgrade dialog. The guide sheet holds
 * notes, a terminal command to copy and a confirm button that asks the controller to check the
 * upgrade. User actions go back to `AgentBridgeUpgradeViewModel` together with the agent id and
 * the operations object. A separate effect consumes one-shot notifications through the controller,
 * turns each into success or error feedback and then calls `onSuccess` after a success. The file
 * also provides a rotating status icon and small theme colour accessors that must be read during
 * composition.
 */
package com.elroren.feature.agent

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentBridgeUpgradeState
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * `canUpgrade` gates the UI twice. When it is false, no panel is composed at all. Each action
 * callback also checks the value it captured before calling the controller. The notification
 * effect runs whatever `canUpgrade` is, so feedback is still delivered when the panel is hidden.
 */
@Composable
fun AgentBridgeUpgradePanelHost(
    agentId: String,
    state: AgentBridgeUpgradeUiState,
    operations: AgentBridgeUpgradeOperations,
    controller: AgentBridgeUpgradeViewModel,
    canUpgrade: Boolean,
    diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter = NoopAgentBridgeUpgradeDiagnosticReporter,
    onFeedback: (AgentFeedbackKind, String) -> Unit,
    onSuccess: suspend () -> Unit = {},
) {
    val clipboard = LocalClipboardManager.current

    // The effect restarts only when the agent or the notification id changes. A notification that
    // stays in state with the same id is therefore handled once per key pair. If the controller
    // returns null from `consumeNotification`, nothing is reported.
    LaunchedEffect(agentId, state.notification?.id) {
        val notification = state.notification ?: return@LaunchedEffect
        val consumed = controller.consumeNotification(agentId, notification.id) ?: return@LaunchedEffect
        // Only `Success` maps to success feedback; every other notification kind is reported as an
        // error with the consumed message.
        onFeedback(
            if (consumed.kind == AgentBridgeUpgradeNotificationKind.Success) {
                AgentFeedbackKind.Success
            } else {
                AgentFeedbackKind.Error
            },
            consumed.message,
        )
        // `onSuccess` suspends inside the effect's coroutine after the feedback has been sent. If
        // `agentId` or the notification id changes meanwhile, the effect is cancelled and
        // `onSuccess` is cancelled with it.
        if (consumed.kind == AgentBridgeUpgradeNotificationKind.Success) {
            onSuccess()
        }
    }

    // Mapping the subject to null when `canUpgrade` is false lets one `null` branch cover both "no
    // panel open" and "upgrade not allowed".
    when (if (canUpgrade) state.panel else null) {
        null -> Unit
        // Copying goes through `copyBridgeUpgradeCommand`, which marks the command as copied and
        // reports feedback. The confirm action hands `operations` to the controller's guide check.
        AgentBridgeUpgradePanel.Guide -> AgentBridgeUpgradeGuideSheet(
            state = state,
            onDismiss = { controller.closePanel(agentId) },
            onCopy = {
                copyBridgeUpgradeCommand(
                    state = state,
                    clipboard = clipboard,
                    controller = controller,
                    agentId = agentId,
                    onFeedback = onFeedback,
                    diagnosticReporter = diagnosticReporter,
                )
            },
            onExecuted = { if (canUpgrade) controller.checkGuideUpgrade(agentId, operations) },
        )
        AgentBridgeUpgradePanel.Self -> {
            // While the effective state is `Upgrading`, the dialog only shows the agent's display
            // name and a close button, so no second upgrade can be started from here.
            if (state.effectiveState == AgentBridgeUpgradeState.Upgrading) {
                CozeAlertDialog(
                    onDismissRequest = { controller.closePanel(agentId) },
                    confirmButton = {
                        TextButton(onClick = { controller.closePanel(agentId) }) {
                            CloseLabel()
                        }
                    },
                    title = { SelfUpgradeTitle() },
                    text = {
                        Text(
                            text = agentBridgeUpgradeSelfDisplayName(state.agentName),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                        )
                    },
                )
            } else {
                // Both buttons are disabled while `selfUpgradeStarting` is true.
                // `onDismissRequest` is not gated, so a dismiss gesture still calls `closePanel`
                // during that time.
                CozeAlertDialog(
                    onDismissRequest = { controller.closePanel(agentId) },
                    confirmButton = {
                        TextButton(
                            onClick = { if (canUpgrade) controller.startSelfUpgrade(agentId, operations) },
                            enabled = !state.selfUpgradeStarting,
                        ) {
                            StartSelfUpgradeLabel()
                        }
                    },
                    dismissButton = {
                        TextButton(
                            onClick = { controller.closePanel(agentId) },
                            enabled = !state.selfUpgradeStarting,
                        ) {
                            CloseLabel()
                        }
                    },
                    title = { SelfUpgradeTitle() },
                )
            }
        }
    }
}

/**
 * Shows the upgrade arrow icon, optionally spinning. When `rotating` is true, it turns one full
 * revolution per 1000 ms at constant speed, so after 250 ms the rotation is 90°. When it is false,
 * the animation runs from 0 to 0 and the icon stays upright.
 */
@Composable
fun AgentBridgeUpgradePanelIcon(
    rotating: Boolean,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
) {
    // The infinite transition is remembered every time, whatever the value of `rotating`; toggling
    // `rotating` only changes the target value of the animated float.
    val transition = rememberInfiniteTransition(label = "agentBridgeUpgrade")
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = if (rotating) 360f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "agentBridgeUpgradeRotation",
    )
    // The rotation is applied through `graphicsLayer`, so only the icon's drawing turns while the
    // box keeps its layout size.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.circleArrowUp,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(size)
                .graphicsLayer { rotationZ = rotation },
            tint = CozeTokens.Palette.LowSaturation.Green.green3Dark,
        )
    }
}

/**
 * Lays out the guide sheet top to bottom: the title with the agent name, a notes card, the command
 * heading with a hint and a bordered command card, then two equal-width buttons.
 */
@Composable
private fun AgentBridgeUpgradeGuideSheet(
    state: AgentBridgeUpgradeUiState,
    onDismiss: () -> Unit,
    onCopy: () -> Unit,
    onExecuted: () -> Unit,
) {
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = getBridgeUpgradePageBackground(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s3,
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = agentBridgeUpgradeGuideTitle(state.agentName),
                color = getBridgeUpgradePrimaryText(),
                style = CozeTokens.Typography.base16Medium,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "说明内容",
                    color = getBridgeUpgradePrimaryText(),
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = getBridgeUpgradeSubtleBackground(),
                ) {
                    GuideSheetNotesContent(state)
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "更新指令",
                    color = getBridgeUpgradePrimaryText(),
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = "打开本机终端，复制下方更新指令并执行。",
                    color = getBridgeUpgradeTertiaryText(),
                    style = CozeTokens.Typography.mini13,
                )
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = getBridgeUpgradeCardBackground(),
                    border = BorderStroke(1.dp, getBridgeUpgradeBorderColor()),
                ) {
                    GuideSheetCommandContent(state)
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.Top,
            ) {
                // Whether copy is enabled comes from `state.canCopyCommand`. The copy helper still
                // returns early when the guide has no command.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Outline,
                    size = ButtonSize.Default,
                    enabled = state.canCopyCommand,
                    onClick = onCopy,
                    content = { CopyCommandLabel() },
                )
                // While `guideChecking` is true, the button shows its loading state and the label
                // switches to the checking text. Whether it is enabled is decided separately by
                // `canConfirmGuide`.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Default,
                    loading = state.guideChecking,
                    enabled = state.canConfirmGuide,
                    onClick = onExecuted,
                    content = { GuideConfirmLabel(state) },
                )
            }
        }
    }
}

@Composable
private fun CloseLabel() {
    Text(text = "关闭")
}

@Composable
private fun SelfUpgradeTitle() {
    Text(text = "升级 Agent", style = CozeTokens.Typography.base16Medium)
}

@Composable
private fun StartSelfUpgradeLabel() {
    Text(text = "开始升级")
}

@Composable
private fun CopyCommandLabel() {
    Text(text = "复制指令")
}

@Composable
private fun GuideConfirmLabel(state: AgentBridgeUpgradeUiState) {
    Text(text = if (state.guideChecking) "检查中" else "我已执行")
}

/**
 * The guide's notes, one per line; while the guide loads, or when it has no notes, a muted line
 * stands in their place.
 */
@Composable
private fun GuideSheetNotesContent(state: AgentBridgeUpgradeUiState) {
    Column(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        // A missing guide and a guide with null notes both become an empty list, so they show the
        // same placeholder.
        val notes = state.guide?.notes.orEmpty()
        // The placeholder appears only when there are no notes. For example, with guide null and
        // `guideLoading` true it shows the loading line, and with `guideLoading` false it shows
        // the empty line. Notes that are already present are shown even while loading.
        if (notes.isEmpty()) {
            Text(
                text = if (state.guideLoading) "加载中…" else "暂无说明",
                color = getBridgeUpgradeMutedText(),
                style = CozeTokens.Typography.mini13,
            )
        }
        notes.forEach { note ->
            Text(text = note, color = getBridgeUpgradePrimaryText(), style = CozeTokens.Typography.mini13)
        }
    }
}

@Composable
private fun GuideSheetCommandContent(state: AgentBridgeUpgradeUiState) {
    // A null command and an empty command are handled the same way: both show a muted placeholder
    // instead of the command text.
    val command = state.guide?.command.orEmpty()
    // The placeholder text depends on `guideLoading`, and the muted colour is used only while the
    // command is empty, so a real command always uses the primary text colour.
    Text(
        text = command.ifEmpty { if (state.guideLoading) "加载中…" else "暂无更新指令" },
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        color = if (command.isEmpty()) getBridgeUpgradeMutedText() else getBridgeUpgradePrimaryText(),
        style = CozeTokens.Typography.mini13,
    )
}

/**
 * These accessors mix Material theme colours with `CozeTheme` scheme colours; they read
 * composition locals, so they can only be called from composable code.
 */
@Composable
private fun getBridgeUpgradePageBackground(): Color =
    MaterialTheme.colors.secondary

@Composable
private fun getBridgeUpgradeCardBackground(): Color =
    MaterialTheme.colors.background

@Composable
private fun getBridgeUpgradeSubtleBackground(): Color =
    CozeTheme.colorScheme.alphaBlack95

@Composable
private fun getBridgeUpgradePrimaryText(): Color =
    CozeTheme.colorScheme.text1

@Composable
private fun getBridgeUpgradeTertiaryText(): Color =
    CozeTheme.colorScheme.text3

@Composable
private fun getBridgeUpgradeMutedText(): Color =
    CozeTheme.colorScheme.text5

@Composable
private fun getBridgeUpgradeBorderColor(): Color =
    CozeTheme.colorScheme.border2

/**
 * Runs from a click handler outside composition, so it receives the clipboard and callbacks from
 * the host. With no guide or a null command it returns without feedback and without marking
 * anything. A non-null empty string is still copied.
 */
private fun copyBridgeUpgradeCommand(
    state: AgentBridgeUpgradeUiState,
    clipboard: ClipboardManager,
    controller: AgentBridgeUpgradeViewModel,
    agentId: String,
    onFeedback: (AgentFeedbackKind, String) -> Unit,
    diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter,
) {
    val command = state.guide?.command ?: return
    // If writing to the clipboard throws, the error is wrapped as a `CopyCommand` diagnostic and
    // reported. The error is then rethrown out of the click handler, so the command is not marked
    // as copied and no success feedback is sent.
    try {
        clipboard.setText(AnnotatedString(command))
    } catch (error: Throwable) {
        // Reporting must not mask the original failure, which is rethrown.
        runCatching {
            diagnosticReporter.report(
                AgentBridgeUpgradeDiagnostic(
                    AgentBridgeUpgradeDiagnosticOperation.CopyCommand,
                    error,
                ),
            )
        }
        throw error
    }
    // The command is marked as copied only after the clipboard write returns normally, and only
    // then is the success message sent.
    controller.markCommandCopied(agentId)
    onFeedback(AgentFeedbackKind.Success, "复制成功")
}
