/*
 * Renders the chat header's execution-environment chooser: a compact trigger showing the current
 * target (cloud or a personal device) with a status icon and label, and a panel listing devices
 * plus a cloud row. ChatExecutionEnvironmentEntry collects the view model's uiState and owns the
 * panel's open flag. It routes trigger clicks to retryExecutionEnvironment and opening, and hands
 * everything to ChatExecutionEnvironmentPanelHost. The panel picks one of three layouts from
 * ChatExecutionEnvironmentState: fixed-device content, an error layout, or the normal device list.
 * Device selection and the no-confirm switch are passed up as callbacks, and switchingEnvironment
 * marks the row being switched to with a spinner.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.components.switchcomp.CozeSwitchSize
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws a cloud or monitor glyph with an optional overlay, stacked in a Box of the same size. The
 * glyph is tinted text1 when the target is cloud or online, and text3 otherwise. The overlay is
 * either an orange shield badge in the bottom-right corner or a green dot. The shield takes
 * precedence, so a paired device never shows the dot.
 */
@Composable
private fun ExecutionEnvironmentIcon(
    targetCloud: Boolean,
    online: Boolean,
    localAgentPaired: Boolean = false,
    icons: ChatHeaderIcons,
    size: androidx.compose.ui.unit.Dp = ChatExecutionEnvironmentTriggerIconSize,
) {
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.TopStart) {
        // Cloud always counts as live, so a cloud glyph keeps the strong tint even when online is
        // false, for example while the status is Error.
        val visibleStatus = targetCloud || online
        Icon(
            imageVector = if (targetCloud) icons.cloud else icons.monitor,
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = if (visibleStatus) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
        )
        // Checked before online: a paired device shows the shield whether or not it is online, and
        // the dot appears only for unpaired online targets.
        if (localAgentPaired) {
            Icon(
                imageVector = CozeIcons.shieldAlert,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(CozeTokens.Spacing.app(10)),
                tint = CozeTheme.colorScheme.orange3,
            )
        } else if (online) {
            // The theme colour is read here, during composition, because the Canvas draw lambda
            // runs later in the draw phase.
            val dotColor = CozeTheme.colorScheme.green3
            // The Canvas matches the glyph's size, so the dot's radius and centre are fractions of
            // the icon. For a 16dp trigger icon the radius is 16/6 ≈ 2.67dp. The centre fractions
            // differ slightly between the cloud and monitor glyphs.
            Canvas(
                modifier = Modifier.size(size),
            ) {
                // Status dot in the top-right corner of the icon
                drawCircle(
                    color = dotColor,
                    radius = this.size.width / 6f,
                    center = Offset(
                        this.size.width * if (targetCloud) 0.79120624f else 0.7916667f,
                        this.size.height * if (targetCloud) 0.25065124f else 0.25f,
                    ),
                )
            }
        }
    }
}

/**
 * Header entry point for the environment panel. It emits nothing when hidden or when no selection
 * is known yet. Otherwise it shows the icon and label, followed by a chevron unless the mode is
 * FixedCloud. The click handler is supplied by the caller.
 */
@Composable
fun ChatExecutionEnvironmentTrigger(
    state: ChatExecutionEnvironmentState,
    icons: ChatHeaderIcons,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (state.mode == ChatExecutionEnvironmentMode.Hidden) return
    // While loading with an unknown selection, the trigger stays empty rather than showing a
    // target that may not be the real one. Once selectionKnown is true, Loading still renders.
    if (state.status == ChatExecutionEnvironmentStatus.Loading && !state.selectionKnown) return

    val target = state.selectedTarget
    // Error forces offline for every target. Otherwise cloud is online and a device follows
    // selectedDeviceOnline. Example: Error with a Cloud target gives online false, so there is no
    // dot, but the glyph stays strongly tinted.
    val online = state.status != ChatExecutionEnvironmentStatus.Error &&
        (target == ConversationExecutionTarget.Cloud || state.selectedDeviceOnline)
    Row(
        modifier = modifier
            .height(CozeTokens.Spacing.app(16))
            .widthIn(max = CozeTokens.Spacing.app(120))
            .clickable(onClick = onClick)
            .testTag("chat-execution-environment-trigger")
            .semantics(mergeDescendants = false) {
                // FixedCloud announces a fixed notice. Every other mode announces that the panel
                // will open and appends the current label.
                contentDescription = if (state.mode == ChatExecutionEnvironmentMode.FixedCloud) {
                    "多人项目默认在云端运行"
                } else {
                    "打开任务运行环境面板，当前${state.label}"
                }
                role = Role.Button
            },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(fill = false) lets the icon and label shrink inside the 120-unit max width. A
        // long label is ellipsized while the chevron keeps its space.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The shield appears on the trigger only for a personal-device target that has
            // no-confirm enabled and is not a local agent.
            ExecutionEnvironmentIcon(
                targetCloud = target == ConversationExecutionTarget.Cloud,
                online = online,
                localAgentPaired = target == ConversationExecutionTarget.PersonalDevice &&
                    state.noConfirmEnabled &&
                    !state.localAgent,
                icons = icons,
            )
            Text(
                text = state.label,
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                fontWeight = if (state.mode == ChatExecutionEnvironmentMode.FixedCloud) {
                    FontWeight.Normal
                } else {
                    FontWeight.Medium
                },
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The chevron shows only in modes where a click can open the panel.
        if (state.mode != ChatExecutionEnvironmentMode.FixedCloud) {
            Icon(
                imageVector = icons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(14)),
                tint = CozeTheme.colorScheme.text3,
            )
        }
    }
}

/**
 * Panel body. FixedDevice mode returns early with its own content, ahead of the error check, so a
 * fixed device is still shown when the status is Error. Error mode shows an unavailable notice
 * plus the cloud row. The normal mode lists devices then cloud, or cloud then a desktop-download
 * card when there are no devices. switchingEnvironment only drives spinners. Selection itself
 * comes from state.
 */
@Composable
fun ChatExecutionEnvironmentPanel(
    visible: Boolean,
    state: ChatExecutionEnvironmentState,
    icons: ChatHeaderIcons,
    switchingEnvironment: ConversationExecutionEnvironment? = null,
    onDismiss: () -> Unit,
    onSelect: (ConversationExecutionEnvironment) -> Unit,
    onFullAccessChange: (Boolean) -> Unit = {},
    onDownloadDesktop: (() -> Unit)? = null,
    localAgentAuthorizationContent: (@Composable () -> Unit)? = null,
    onClosed: (() -> Unit)? = null,
) {
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "任务运行环境",
        showClose = true,
        closeContentDescription = "关闭任务运行环境面板",
        panelColor = BasicPanelColor.Grey,
        contentPadding = PaddingValues(
            start = ChatExecutionEnvironmentPanelHorizontalPadding,
            top = ChatExecutionEnvironmentPanelTopPadding,
            end = ChatExecutionEnvironmentPanelHorizontalPadding,
            bottom = ChatExecutionEnvironmentPanelBottomPadding,
        ),
        safeAreaBottom = ChatExecutionEnvironmentPanelSafeAreaBottom,
        // onClosed runs once the hide animation has finished.
        onAnimationEnd = onClosed?.let { closed -> { shown: Boolean -> if (!shown) closed() } },
        modifier = Modifier
            .zIndex(20f)
            .then(
                if (visible) {
                    // The test tag and description are attached only while visible, so lookups by
                    // tag match only an open panel.
                    Modifier
                        .testTag("chat-execution-environment-panel")
                        .semantics(mergeDescendants = false) {
                            contentDescription = "任务运行环境面板"
                        }
                } else {
                    Modifier
                },
            ),
    ) {
        // FixedDevice is checked before Error on purpose of ordering in code: a fixed device
        // layout wins regardless of status.
        if (state.mode == ChatExecutionEnvironmentMode.FixedDevice) {
            ExecutionEnvironmentFixedDeviceContent(
                state = state,
                icons = icons,
                onNoConfirmChange = onFullAccessChange,
                onDownloadDesktop = onDownloadDesktop,
                localAgentAuthorizationSlot = localAgentAuthorizationContent,
            )
            return@CozeBasicPanel
        }
        // On Error the device list is hidden, but the cloud row stays, so switching to cloud is
        // still possible.
        if (state.status == ChatExecutionEnvironmentStatus.Error) {
            Column(
                verticalArrangement = Arrangement.spacedBy(ChatExecutionEnvironmentTargetGap),
                horizontalAlignment = Alignment.Start,
            ) {
                ExecutionEnvironmentUnavailableCard(icons = icons)
                ExecutionEnvironmentCloudRow(
                    state = state,
                    currentEnvironment = switchingEnvironment,
                    icons = icons,
                    onSelect = onSelect,
                )
            }
            return@CozeBasicPanel
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(ChatExecutionEnvironmentTargetGap),
            horizontalAlignment = Alignment.Start,
        ) {
            // With no devices, cloud comes first and the empty card follows. return@Column skips
            // the device loop and the trailing cloud row, so cloud is not added twice.
            if (state.displayDevices.isEmpty()) {
                ExecutionEnvironmentCloudRow(
                    state = state,
                    currentEnvironment = switchingEnvironment,
                    icons = icons,
                    onSelect = onSelect,
                )
                ExecutionEnvironmentEmptyCard(onDownloadDesktop = onDownloadDesktop)
                return@Column
            }
            // selected needs both a PersonalDevice target and a matching id, so a device whose id
            // matches while cloud is selected is not marked. current shows a spinner on the device
            // being switched to.
            state.displayDevices.forEach { device ->
                val selected = state.selectedTarget == ConversationExecutionTarget.PersonalDevice &&
                    state.selectedDeviceId == device.id
                val current = switchingEnvironment?.target == ConversationExecutionTarget.PersonalDevice &&
                    switchingEnvironment.deviceId == device.id
                // No-confirm state and its switch apply only to the selected card, and the switch
                // also needs the device to be online.
                val noConfirmEnabled = selected && state.noConfirmEnabled
                val showNoConfirmSwitch = selected && device.online
                // A card is clickable only when its device is online and no update is running.
                // Example: a selected offline device stays bordered and checked but cannot be
                // tapped and shows no switch.
                ExecutionEnvironmentDeviceCard(
                    device = device,
                    selected = selected,
                    loading = current,
                    noConfirmEnabled = noConfirmEnabled,
                    showNoConfirmSwitch = showNoConfirmSwitch,
                    switchDisabled = state.fullAccessUpdating,
                    enabled = device.online && state.status != ChatExecutionEnvironmentStatus.Updating,
                    icons = icons,
                    onClick = {
                        onSelect(
                            ConversationExecutionEnvironment(
                                ConversationExecutionTarget.PersonalDevice,
                                device.id,
                                device.name,
                                device.system,
                            ),
                        )
                    },
                    onNoConfirmChange = onFullAccessChange,
                )
            }
            // In the non-empty case the cloud row always comes last.
            ExecutionEnvironmentCloudRow(
                state = state,
                currentEnvironment = switchingEnvironment,
                icons = icons,
                onSelect = onSelect,
            )
        }
    }
}

/**
 * Fixed-device mode content. With no selected device it falls back to the desktop-download card.
 * Otherwise it shows one non-interactive device card, then either a recovery card when offline or
 * the caller's authorization slot for local agents.
 */
@Composable
private fun ExecutionEnvironmentFixedDeviceContent(
    state: ChatExecutionEnvironmentState,
    icons: ChatHeaderIcons,
    onNoConfirmChange: (Boolean) -> Unit,
    onDownloadDesktop: (() -> Unit)?,
    localAgentAuthorizationSlot: (@Composable () -> Unit)?,
) {
    val device = state.selectedDevice
    if (device == null) {
        ExecutionEnvironmentEmptyCard(onDownloadDesktop = onDownloadDesktop)
        return
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ChatExecutionEnvironmentTargetGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // The copy overrides online with selectedDeviceOnline, so the card's dot and subtitle
        // follow the state rather than the device record. enabled=false with a no-op click makes
        // it display-only. The switch additionally requires localProject.
        ExecutionEnvironmentDeviceCard(
            device = device.copy(online = state.selectedDeviceOnline),
            selected = true,
            loading = false,
            noConfirmEnabled = state.noConfirmEnabled,
            showNoConfirmSwitch = state.selectedDeviceOnline && state.localProject,
            switchDisabled = state.fullAccessUpdating,
            enabled = false,
            icons = icons,
            onClick = {},
            onNoConfirmChange = onNoConfirmChange,
        )
        // Offline takes priority. The authorization slot is shown only when online, for a local
        // agent, and only when the caller supplied one.
        if (!state.selectedDeviceOnline) {
            ExecutionEnvironmentRecoveryCard(
                message = state.fixedDeviceRecoveryMessage,
                onDownloadDesktop = onDownloadDesktop,
            )
        } else if (state.localAgent && localAgentAuthorizationSlot != null) {
            localAgentAuthorizationSlot()
        }
    }
}

/**
 * Card with a fixed heading, a caller-supplied message, and an outline download button. The button
 * is omitted entirely when onDownloadDesktop is null.
 */
@Composable
private fun ExecutionEnvironmentRecoveryCard(
    message: String,
    onDownloadDesktop: (() -> Unit)?,
) {
    val recoveryCardShape = RoundedCornerShape(ChatExecutionEnvironmentTargetRadius)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(recoveryCardShape)
            .background(CozeTheme.colorScheme.bg1)
            .padding(ChatExecutionEnvironmentTargetPadding),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "连接你的电脑",
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
            Text(
                text = message,
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
        if (onDownloadDesktop != null) {
            CozeButton(
                onClick = onDownloadDesktop,
                variant = ButtonVariant.Outline,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(text = "下载 Coze 桌面端") }
        }
    }
}

/**
 * The cloud option as a row. selected requires selectionKnown, so a cloud target is not ticked
 * before the selection is confirmed. loading follows only the target of the switching environment.
 * Cloud is always passed as online, and the row is disabled during Updating.
 */
@Composable
private fun ExecutionEnvironmentCloudRow(
    state: ChatExecutionEnvironmentState,
    currentEnvironment: ConversationExecutionEnvironment?,
    icons: ChatHeaderIcons,
    onSelect: (ConversationExecutionEnvironment) -> Unit,
) {
    val selected = state.selectionKnown && state.selectedTarget == ConversationExecutionTarget.Cloud
    val loading = currentEnvironment?.target == ConversationExecutionTarget.Cloud
    ExecutionEnvironmentDeviceRow(
        title = "云端",
        subtitle = "在云端继续执行任务",
        cloud = true,
        online = true,
        selected = selected,
        loading = loading,
        enabled = state.status != ChatExecutionEnvironmentStatus.Updating,
        icons = icons,
        onClick = { onSelect(ConversationExecutionEnvironment(ConversationExecutionTarget.Cloud)) },
    )
}

/**
 * Selectable row used for cloud. It has a rounded bg1 card with a 1dp text1 border when selected.
 * Accessibility exposes it as a radio button, and its trailing slot holds a spinner or a check
 * mark.
 */
@Composable
private fun ExecutionEnvironmentDeviceRow(
    title: String,
    subtitle: String,
    cloud: Boolean,
    online: Boolean,
    selected: Boolean,
    loading: Boolean,
    enabled: Boolean,
    icons: ChatHeaderIcons,
    onClick: () -> Unit,
) {
    val cardShape = RoundedCornerShape(ChatExecutionEnvironmentTargetRadius)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ChatExecutionEnvironmentTargetMinHeight)
            .clip(cardShape)
            .background(CozeTheme.colorScheme.bg1)
            .then(
                if (selected) {
                    Modifier.border(
                        width = 1.dp,
                        color = CozeTheme.colorScheme.text1,
                        shape = cardShape,
                    )
                } else {
                    Modifier
                },
            )
            .clickable(enabled = enabled, onClick = onClick)
            .semantics(mergeDescendants = false) {
                // The spoken description joins title, subtitle when not blank, and a current-use
                // suffix when selected. Example: a selected cloud row reads title，subtitle，suffix.
                contentDescription = buildString {
                    append(title)
                    if (subtitle.isNotBlank()) append("，").append(subtitle)
                    if (selected) append("，当前使用")
                }
                role = Role.RadioButton
                // Marks the node disabled for accessibility, in step with clickable(enabled =
                // enabled).
                if (!enabled) disabled()
            }
            .padding(ChatExecutionEnvironmentTargetPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ExecutionEnvironmentIcon(
            targetCloud = cloud,
            online = online,
            icons = icons,
            size = ChatExecutionEnvironmentTargetIconSize,
        )
        Spacer(Modifier.width(ChatExecutionEnvironmentTargetContentGap))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
            Text(
                text = subtitle,
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
        // loading wins over selected: a row that is both selected and being switched to shows only
        // the spinner.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(ChatExecutionEnvironmentCheckIconSize),
                color = CozeTheme.colorScheme.text1,
                strokeWidth = 2.dp,
            )
        } else if (selected) {
            Icon(
                imageVector = ChatExecutionEnvironmentCheckBoldIcon,
                contentDescription = "已选择",
                modifier = Modifier.size(ChatExecutionEnvironmentCheckIconSize),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}

/**
 * Device option card. The top row holds the icon, name and subtitle, plus a spinner or check mark.
 * When showNoConfirmSwitch is set, a divider and a no-confirm switch row follow below. The whole
 * card's click, border and semantics behave like ExecutionEnvironmentDeviceRow.
 */
@Composable
private fun ExecutionEnvironmentDeviceCard(
    device: ConversationExecutionDevice,
    selected: Boolean,
    loading: Boolean,
    noConfirmEnabled: Boolean,
    showNoConfirmSwitch: Boolean,
    switchDisabled: Boolean,
    enabled: Boolean,
    icons: ChatHeaderIcons,
    onClick: () -> Unit,
    onNoConfirmChange: (Boolean) -> Unit,
) {
    val cardShape = RoundedCornerShape(ChatExecutionEnvironmentTargetRadius)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(CozeTheme.colorScheme.bg1)
            .then(
                if (selected) {
                    Modifier.border(
                        width = 1.dp,
                        color = CozeTheme.colorScheme.text1,
                        shape = cardShape,
                    )
                } else {
                    Modifier
                },
            )
            .clickable(enabled = enabled, onClick = onClick)
            .semantics(mergeDescendants = false) {
                contentDescription = buildString {
                    append(device.name)
                    // Only non-blank system text is added to the description. The visible subtitle
                    // below additionally hides a lone "-".
                    if (device.system.isNotBlank()) append("，").append(device.system)
                    if (selected) append("，当前使用")
                }
                role = Role.RadioButton
                if (!enabled) disabled()
            }
            .padding(ChatExecutionEnvironmentTargetPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(44)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Here the shield badge follows noConfirmEnabled directly, without the local-agent
            // check the trigger applies. Callers pass it as true only for the selected card.
            ExecutionEnvironmentIcon(
                targetCloud = false,
                online = device.online,
                localAgentPaired = noConfirmEnabled,
                icons = icons,
                size = ChatExecutionEnvironmentTargetIconSize,
            )
            Spacer(Modifier.width(ChatExecutionEnvironmentTargetContentGap))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = device.name,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Offline devices show the offline label instead of the system. Online devices
                // show the system, or an empty line when it is "-".
                Text(
                    text = if (device.online) device.system.takeIf { it != "-" }.orEmpty() else "离线",
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ChatExecutionEnvironmentCheckIconSize),
                    color = CozeTheme.colorScheme.text1,
                    strokeWidth = 2.dp,
                )
            } else if (selected) {
                Icon(
                    imageVector = ChatExecutionEnvironmentCheckBoldIcon,
                    contentDescription = "已选择",
                    modifier = Modifier.size(ChatExecutionEnvironmentCheckIconSize),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
        }
        // The switch section sits inside the clickable card. The CozeSwitch itself receives the
        // toggle and forwards it to onNoConfirmChange.
        if (showNoConfirmSwitch) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(CozeTheme.colorScheme.border2),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(8)),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "本机操作免确认",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                )
                // The switch is controlled: checked comes from state, so it visibly flips only
                // after the caller updates noConfirmEnabled. It is disabled while
                // fullAccessUpdating.
                CozeSwitch(
                    checked = noConfirmEnabled,
                    onCheckedChange = onNoConfirmChange,
                    enabled = !switchDisabled,
                    size = CozeSwitchSize.Default,
                    contentDescription = "本机操作免确认",
                )
            }
        }
    }
}

/**
 * Empty-device variant of the recovery card, using the shared desktop-connection description as
 * its message.
 */
@Composable
private fun ExecutionEnvironmentEmptyCard(
    onDownloadDesktop: (() -> Unit)?,
) {
    ExecutionEnvironmentRecoveryCard(
        message = DesktopConnectionDescription,
        onDownloadDesktop = onDownloadDesktop,
    )
}

/**
 * Static notice shown in the Error layout. It has no actions and only explains that device status
 * is unavailable and the saved environment is unchanged.
 */
@Composable
private fun ExecutionEnvironmentUnavailableCard(
    icons: ChatHeaderIcons,
) {
    val unavailableCardShape = RoundedCornerShape(ChatExecutionEnvironmentTargetRadius)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(unavailableCardShape)
            .background(CozeTheme.colorScheme.bg1)
            .padding(ChatExecutionEnvironmentTargetPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ChatExecutionEnvironmentTargetContentGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icons.monitor,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
            Text(
                text = "电脑状态暂不可用",
                color = CozeTheme.colorScheme.text1,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
        Text(
            text = "暂时无法获取电脑在线状态，已保存的运行环境不会改变。",
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Wires ChatViewModel state to the trigger and the panel host. It keeps a local panelOpen flag
 * that is reset when the store changes. It closes the flag when a mode change makes the panel
 * unopenable, and passes a close lambda to the host.
 */
@Composable
fun ChatExecutionEnvironmentEntry(
    store: ChatViewModel,
    modifier: Modifier = Modifier,
    inputAreaModel: InputAreaModel? = null,
    currentUserId: String? = null,
    onShowToast: (String) -> Unit = {},
    onPanelMessage: (String) -> Unit = {},
    onDownloadDesktop: (() -> Unit)? = null,
) {
    val uiState by store.uiState.collectAsStateWithLifecycle()
    val state = uiState.executionEnvironment
    val icons = rememberChatHeaderIcons()
    // Keyed on store, so a different view model starts with the panel closed.
    var panelOpen by remember(store) { mutableStateOf(false) }
    // Runs only when mode changes. A change to canOpenPanel without a mode change will not close
    // an open panel through this effect.
    LaunchedEffect(state.mode) {
        if (!state.canOpenPanel) panelOpen = false
    }
    ChatExecutionEnvironmentTrigger(
        state = state,
        icons = icons,
        onClick = {
            if (state.mode == ChatExecutionEnvironmentMode.FixedCloud) {
                // FixedCloud clicks only raise a toast and never open the panel.
                onShowToast("多人项目中 Agent 任务默认在云端环境")
            } else if (state.status == ChatExecutionEnvironmentStatus.Error) {
                // Error opens the panel even if canOpenPanel is false, after requesting a retry.
                // The panel then shows the Error layout until the status changes.
                store.retryExecutionEnvironment()
                panelOpen = true
            } else if (state.canOpenPanel) {
                // In other statuses the panel opens only when canOpenPanel allows it. Otherwise
                // the click does nothing.
                store.retryExecutionEnvironment()
                panelOpen = true
            }
        },
        modifier = modifier,
    )
    // Arguments are positional, so their order must match ChatExecutionEnvironmentPanelHost's
    // parameters. The lambda is how the host closes the panel.
    ChatExecutionEnvironmentPanelHost(
        panelOpen,
        state,
        icons,
        store,
        inputAreaModel,
        currentUserId,
        { panelOpen = false },
        onShowToast,
        onPanelMessage,
        onDownloadDesktop,
    )
}

/**
 * Shared sizing for the panel and its cards, mostly from the CozeTokens app spacing scale.
 */
val ChatExecutionEnvironmentPanelHorizontalPadding: Dp = CozeTokens.Spacing.app(20)
val ChatExecutionEnvironmentPanelTopPadding: Dp = CozeTokens.Spacing.app(8)
val ChatExecutionEnvironmentPanelBottomPadding: Dp = CozeTokens.Spacing.app(40)
/**
 * Zero bottom safe area, passed to CozeBasicPanel. The bottom spacing comes from the 40-unit
 * bottom padding instead.
 */
val ChatExecutionEnvironmentPanelSafeAreaBottom: Dp = 0.dp
val ChatExecutionEnvironmentTargetGap: Dp = CozeTokens.Spacing.app(12)
val ChatExecutionEnvironmentTargetMinHeight: Dp = CozeTokens.Spacing.app(76)
val ChatExecutionEnvironmentTargetRadius: Dp = CozeTokens.Spacing.app(16)
val ChatExecutionEnvironmentTargetPadding: Dp = CozeTokens.Spacing.app(16)
val ChatExecutionEnvironmentTargetContentGap: Dp = CozeTokens.Spacing.app(8)
val ChatExecutionEnvironmentTargetIconSize: Dp = CozeTokens.Spacing.app(20)
val ChatExecutionEnvironmentTriggerIconSize: Dp = CozeTokens.Spacing.app(16)
val ChatExecutionEnvironmentCheckIconSize: Dp = CozeTokens.Spacing.app(20)
/**
 * Message for ExecutionEnvironmentEmptyCard. The fixed-device case uses
 * state.fixedDeviceRecoveryMessage instead.
 */
private const val DesktopConnectionDescription = "连接桌面端后，Agent 可以访问电脑上的文件、运行终端命令，并使用已登录的浏览器。"

/**
 * Bold check-mark vector on a 24×24 viewport, built once at file load. Its black fill is replaced
 * by the Icon tint wherever it is drawn.
 */
private val ChatExecutionEnvironmentCheckBoldIcon: ImageVector = ImageVector.Builder(
    name = "ChatExecutionEnvironmentCheckBold",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(fill = SolidColor(Color.Black)) {
        moveTo(18.9395f, 4.93953f)
        curveTo(19.5252f, 4.35374f, 20.4748f, 4.35375f, 21.0605f, 4.93953f)
        curveTo(21.6463f, 5.52532f, 21.6463f, 6.47486f, 21.0605f, 7.06062f)
        lineTo(10.0605f, 18.0606f)
        curveTo(9.47479f, 18.6464f, 8.52525f, 18.6463f, 7.93945f, 18.0606f)
        lineTo(2.93945f, 13.0606f)
        curveTo(2.35367f, 12.4748f, 2.35367f, 11.5253f, 2.93945f, 10.9395f)
        curveTo(3.52524f, 10.3537f, 4.47476f, 10.3537f, 5.06055f, 10.9395f)
        lineTo(9f, 14.879f)
        lineTo(18.9395f, 4.93953f)
        close()
    }
}.build()
