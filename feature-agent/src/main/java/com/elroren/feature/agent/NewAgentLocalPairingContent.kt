/*
 * Compose building blocks for the steps of pairing a local machine: a connecting screen, a
 * spinning "recognizing agents" row, a failure screen with back and reconnect actions, the success
 * list of detected runtimes, a quota banner and a device summary card. None of these composables
 * keeps its own state apart from the spinner animation. Data comes in through parameters (runtime
 * options, profile state, device), and every user action goes back out through callbacks. The
 * parent decides which step to show. All of them share the NewAgent text and background colors and
 * the CozeTokens spacing and type scale.
 */
package com.elroren.feature.agent

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.LocalPairDevice
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows a header with the number of detected runtimes and a chip with the number of selected
 * runtimes, then one card per runtime, then a fixed permissions warning. The two counts come from
 * different sources (detectedRuntimes and profileState.selectedRuntimeIds), so they are not tied
 * together. Each callback is rebound per card with option.id, so the parent always receives
 * runtime-id-keyed events, for example onRuntimeNameChange("id", "new name").
 */
@Composable
internal fun LocalPairSuccessContent(
    icons: NewAgentIcons,
    detectedRuntimes: List<LocalRuntimeOption>,
    profileState: NewAgentLocalRuntimeProfileState,
    onRuntimeToggle: (String) -> Unit,
    onRuntimeNameChange: (String, String) -> Unit,
    onRuntimeNameRefresh: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = CozeTokens.Spacing.s5),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Decorative icon with no content description; the header text carries the meaning for
            // accessibility.
            Icon(
                imageVector = icons.circleCheckBig,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.green3,
            )
            // The weight(1f) lets the title take all the spare width, which pushes the
            // selected-count chip to the end of the row.
            Text(
                text = "已发现 ${detectedRuntimes.size} 个可接入 Agent",
                modifier = Modifier.weight(1f),
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Surface(
                shape = CircleShape,
                color = NewAgentSubtleBackground,
            ) {
                Text(
                    text = "已选 ${profileState.selectedRuntimeIds.size}个",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    color = NewAgentPrimaryText,
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            // Builds one card per detected runtime, in list order, all composed at once. If
            // profileState has no profile for an id, the name shows as empty and the card is
            // neither pending nor refreshing.
            detectedRuntimes.forEach { option ->
                val profile = profileState.profile(option.id)
                // validationPending needs a non-blank trimmed name and a status of Unvalidated or
                // Validating. A name of "  " is never pending. "bot" while Validating is pending.
                // Any other status is not pending. Selection is derived only from whether the id
                // is in selectedRuntimeIds, and the name error comes from profileState.nameError.
                SelectableAgentCard(
                    icons = icons,
                    title = option.name,
                    icon = option.icon,
                    profileName = profile?.name ?: "",
                    selected = option.id in profileState.selectedRuntimeIds,
                    validationReason = profileState.nameError(option.id),
                    validationPending = profile?.name?.trim()?.isNotBlank() == true &&
                        (profile.validationStatus == LocalRuntimeNameValidationStatus.Unvalidated ||
                            profile.validationStatus == LocalRuntimeNameValidationStatus.Validating),
                    refreshing = profile?.refreshing == true,
                    color = option.color,
                    onNameChange = { onRuntimeNameChange(option.id, it) },
                    onRefreshName = { onRuntimeNameRefresh(option.id) },
                    onClick = { onRuntimeToggle(option.id) },
                )
            }
        }
        // Top alignment keeps the 14dp alert icon level with the first line when the warning text
        // wraps onto several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = NewAgentSubtleBackground,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = icons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = NewAgentTertiaryText,
            )
            Text(
                text = "本地 Agent 将以高权限接入，可读写本地文件并执行命令。请注意加入多人协作场景的安全性。",
                modifier = Modifier.weight(1f),
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * Purely visual waiting screen with no callbacks. heightIn(min = 384.dp) together with
 * Arrangement.Center keeps the content centered in at least 384dp, even when the parent gives less
 * height.
 */
@Composable
internal fun ConnectingMachineState(icons: NewAgentIcons) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 384.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // The left tile has elevation 1.dp while the right tile has none, so the two 44dp
            // tiles are styled differently on purpose.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = RoundedCornerShape(10.dp),
                color = NewAgentCardBackground,
                elevation = 1.dp,
            ) {
                // The progress drawable is stretched to the full width of the 44dp tile.
                Image(painter = painterResource(R.drawable.device_progress), contentDescription = null, modifier = Modifier.fillMaxWidth())
            }
            Icon(
                imageVector = CozeIcons.arrowLeftRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = NewAgentTertiaryText,
            )
            Surface(
                modifier = Modifier.size(44.dp),
                shape = RoundedCornerShape(10.dp),
                color = NewAgentSubtleBackground,
            ) {
                // The Box centers the 32dp laptop icon inside the 44dp tile, leaving 6dp on each
                // side.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = icons.laptop,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = NewAgentTertiaryText,
                    )
                }
            }
        }
        Text(
            text = "正在连接机器...",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Text(
            text = "Coze 正在建立与本机连接器的连接",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
            color = NewAgentTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Failure screen offering two recovery paths, onBackToEntry and onReconnect. The parent decides
 * what each one resets.
 */
@Composable
internal fun LocalPairFailureState(
    icons: NewAgentIcons,
    onBackToEntry: () -> Unit,
    onReconnect: () -> Unit,
) {
    // Bottom padding of 96dp is applied inside the 384dp minimum height, so the centered content
    // sits above that reserved space rather than at the true middle.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 384.dp)
            .padding(bottom = 96.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(56.dp),
            shape = CircleShape,
            color = NewAgentSubtleBackground,
        ) {
            Image(painter = painterResource(R.drawable.illustration_exclam_line_color), contentDescription = null, modifier = Modifier.fillMaxWidth())
        }
        Text(
            text = "连接失败",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Text(
            text = "无法连接本地设备",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
            color = NewAgentSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
        // Both buttons use weight(1f), so each takes half of the row width left after the s3 gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s6),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            NewAgentOutlinedButton(
                text = "回到初始状态",
                onClick = onBackToEntry,
                modifier = Modifier.weight(1f),
            )
            // The reconnect button is always enabled, so repeated taps each call onReconnect.
            NewAgentFilledButton(
                text = "重新连接",
                enabled = true,
                onClick = onReconnect,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * A row with a continuously spinning loader icon shown while agents on the machine are being
 * detected.
 */
@Composable
internal fun RecognizingAgentState(icons: NewAgentIcons) {
    // The angle runs from 0 to 360 over 900 ms with linear easing and restarts each cycle. Because
    // 360 degrees looks the same as 0, the restart is seamless, and the speed is a steady 0.4
    // degrees per ms. The transition is remembered, so it survives recomposition and stops when
    // this composable leaves the composition.
    val rotation by rememberInfiniteTransition(label = "recognizing-local-agent").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
        label = "recognizing-local-agent-rotation",
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = NewAgentSubtleBackground,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // rotate comes after size, so the icon turns about the center of its 20dp box.
        Icon(
            imageVector = icons.loader2,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .rotate(rotation),
            tint = NewAgentPrimaryText,
        )
        Text(
            text = "正在识别这台机器上的 Agent ...",
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Warning banner with caller-supplied text and a fixed "buy" action that calls onClick. The test
 * tags on the banner, icon, message and action let UI tests find each part.
 */
@Composable
internal fun LocalAgentQuotaBanner(
    message: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("local-agent-quota-banner"),
        shape = RoundedCornerShape(10.dp),
        color = CozeTheme.colorScheme.yellowLow1,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            CozeCreditDiamondIcon(
                modifier = Modifier
                    .size(16.dp)
                    .testTag("local-agent-quota-banner-icon"),
            )
            // The message takes the remaining width and is cut to two lines with an ellipsis, so a
            // long message cannot push the button out of the row.
            Text(
                text = message,
                modifier = Modifier
                    .weight(1f)
                    .testTag("local-agent-quota-banner-message"),
                color = CozeTheme.colorScheme.orangeLow3,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A fixed 48x32dp size keeps the button the same whatever the message length. The
            // click is attached with cozeClickable on the surface itself, with a slightly
            // transparent copy of the surface color passed as its color argument.
            Surface(
                modifier = Modifier
                    .size(width = 48.dp, height = 32.dp)
                    .testTag("local-agent-quota-banner-action")
                    .cozeClickable(
                        onClick = onClick,
                        color = CozeTheme.colorScheme.orangeLow3.copy(alpha = 0.85f),
                    ),
                shape = RoundedCornerShape(10.dp),
                color = CozeTheme.colorScheme.orangeLow3,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "购买",
                        color = Color.White,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
    }
}

/**
 * Read-only card showing one paired device: name, an optional "new device" badge, a divider, then
 * the id and OS rows.
 */
@Composable
internal fun LocalPairDeviceCard(
    icons: NewAgentIcons,
    device: LocalPairDevice,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = NewAgentCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                Icon(
                    imageVector = icons.laptop,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = NewAgentSecondaryText,
                )
                // A blank device name falls back to a generic local-device label. The name is kept
                // to one ellipsized line so the badge stays visible.
                Text(
                    text = device.name.ifBlank { "本地设备" },
                    modifier = Modifier.weight(1f),
                    color = NewAgentPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The badge appears only when device.isNew is true, and otherwise takes no space.
                if (device.isNew) {
                    Text(
                        text = "新接入设备",
                        color = CozeTheme.colorScheme.green3,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
            // Vertical padding is applied before height(1.dp), so the line is 1dp tall with an s3
            // gap above and below it. The background fills only the 1dp line.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = CozeTokens.Spacing.s3)
                    .height(1.dp)
                    .background(NewAgentBorderColor),
            )
            // A blank id or OS is shown as "-", so each detail row always has a value.
            LocalPairDeviceDetail("设备ID", device.id.ifBlank { "-" })
            LocalPairDeviceDetail("设备系统", device.os.ifBlank { "-" })
        }
    }
}

/**
 * One label/value line: SpaceBetween puts the label at the start and the value at the end. The
 * value's start padding keeps at least an s4 gap from the label, and a long value is cut to one
 * ellipsized line.
 */
@Composable
private fun LocalPairDeviceDetail(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = NewAgentTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
        Text(
            text = value,
            modifier = Modifier.padding(start = CozeTokens.Spacing.s4),
            color = NewAgentSecondaryText,
            style = CozeTokens.Typography.xs12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
