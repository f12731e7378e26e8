/*
 * Maps a device kind plus a status string to the badge label, style and colors the device list
 * shows, and decides whether a device's detail page may open. deviceStatusPresentation is the
 * single lookup. The label, text-color and background-color helpers each recompute it from the
 * same kind and status, so one status always gets a matching label and palette. The color helpers
 * are composable because some branches read the theme's color scheme. Detail availability is
 * decided separately, by per-kind allow-lists.
 */
package com.elroren.feature.device

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceKind
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal const val DeviceListDetailUnavailableMessage = "当前状态不可查看设备详情"

internal fun deviceStatusPresentation(
    kind: DeviceKind,
    status: String,
): DeviceStatusPresentation {
    // Uppercasing makes the match case-insensitive, so "busy" and "BUSY" take the same branch.
    val normalizedStatus = status.uppercase()
    // Each branch pairs a label with a badge style, and unlisted statuses fall to else, which
    // differs by kind: an unknown Mobile status shows as offline in RedTint, an unknown Computer
    // status as idle in PurpleTint, and an unknown Personal status as offline in Muted.
    val (label, badgeStyle) = when (kind) {
        DeviceKind.Mobile -> when (normalizedStatus) {
            "IDLE" -> "空闲" to DeviceStatusBadgeStyle.PurpleTint
            "BUSY" -> "执行中" to DeviceStatusBadgeStyle.GreenTint
            "BOOTING" -> "启动中" to DeviceStatusBadgeStyle.IvoryYellow
            "SCALING" -> "扩容中" to DeviceStatusBadgeStyle.IvoryYellow
            "REBOOTING" -> "重启中" to DeviceStatusBadgeStyle.IvoryYellow
            "RELEASING" -> "退订中" to DeviceStatusBadgeStyle.Muted
            "SUBSCRIBING" -> "订阅中" to DeviceStatusBadgeStyle.IvoryYellow
            "RESERVED" -> "待分配" to DeviceStatusBadgeStyle.IvoryYellow
            "INTERRUPTED" -> "待接管" to DeviceStatusBadgeStyle.MutedOrange
            "ARREARS" -> "欠费" to DeviceStatusBadgeStyle.RedTint
            "ASSIGN_FAILED" -> "分配失败" to DeviceStatusBadgeStyle.RedTint
            "RELEASED" -> "已退订" to DeviceStatusBadgeStyle.Muted
            "SUSPENDED" -> "休眠中" to DeviceStatusBadgeStyle.Pink
            else -> "离线" to DeviceStatusBadgeStyle.RedTint
        }

        DeviceKind.Computer -> when (normalizedStatus) {
            "RUNNING" -> "运行中" to DeviceStatusBadgeStyle.GreenTint
            "BUSY" -> "忙碌" to DeviceStatusBadgeStyle.GreenTint
            "INITIALIZING" -> "启动中" to DeviceStatusBadgeStyle.IvoryYellow
            "REBOOTING" -> "重启中" to DeviceStatusBadgeStyle.IvoryYellow
            "SCALING" -> "扩容中" to DeviceStatusBadgeStyle.IvoryYellow
            "RESERVED" -> "待分配" to DeviceStatusBadgeStyle.IvoryYellow
            "INTERRUPTED" -> "待接管" to DeviceStatusBadgeStyle.MutedOrange
            "ARREARS" -> "欠费" to DeviceStatusBadgeStyle.RedTint
            "ASSIGN_FAILED" -> "分配失败" to DeviceStatusBadgeStyle.RedTint
            else -> "空闲" to DeviceStatusBadgeStyle.PurpleTint
        }

        DeviceKind.Personal -> when (normalizedStatus) {
            "ONLINE" -> "在线" to DeviceStatusBadgeStyle.GreenTint
            "INIT" -> "初始化" to DeviceStatusBadgeStyle.Muted
            "BUSY" -> "使用中" to DeviceStatusBadgeStyle.PinkDanger
            "ERROR" -> "异常" to DeviceStatusBadgeStyle.RedTint
            else -> "离线" to DeviceStatusBadgeStyle.Muted
        }
    }
    // Shape and weight depend only on the style: only IvoryYellow gets the 4dp radius and only
    // Pink uses normal weight, so a new style must be checked against both conditions.
    return DeviceStatusPresentation(
        label = label,
        badgeStyle = badgeStyle,
        cornerRadius = if (badgeStyle == DeviceStatusBadgeStyle.IvoryYellow) 4.dp else 10.dp,
        fontWeight = if (badgeStyle == DeviceStatusBadgeStyle.Pink) FontWeight.Normal else FontWeight.Medium,
    )
}

internal fun deviceStatusLabel(
    kind: DeviceKind,
    status: String,
): String = deviceStatusPresentation(kind = kind, status = status).label

/**
 * RedTint and PinkDanger share the danger text color, so those badges differ only in background.
 */
@Composable
internal fun deviceStatusColor(
    kind: DeviceKind,
    status: String,
): Color = when (deviceStatusPresentation(kind = kind, status = status).badgeStyle) {
    DeviceStatusBadgeStyle.PurpleTint -> CozeTokens.Palette.Chromatic.Purple.purple3
    DeviceStatusBadgeStyle.GreenTint -> CozeTokens.Palette.Chromatic.Green.green3
    DeviceStatusBadgeStyle.RedTint, DeviceStatusBadgeStyle.PinkDanger -> DeviceDangerText
    DeviceStatusBadgeStyle.Muted -> DeviceTertiaryText
    DeviceStatusBadgeStyle.MutedOrange -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
    DeviceStatusBadgeStyle.IvoryYellow -> DeviceSecondaryText
    DeviceStatusBadgeStyle.Pink -> CozeTheme.colorScheme.pinkLow3
}

@Composable
internal fun deviceStatusBackgroundColor(
    kind: DeviceKind,
    status: String,
): Color = when (deviceStatusPresentation(kind = kind, status = status).badgeStyle) {
    // Tinted styles reuse their text color at 10% alpha, e.g. a Computer "RUNNING" badge gets
    // green3 text on green3 at alpha 0.1. The call runs the whole lookup again.
    DeviceStatusBadgeStyle.PurpleTint,
    DeviceStatusBadgeStyle.GreenTint,
    DeviceStatusBadgeStyle.RedTint,
    ->
        deviceStatusColor(kind = kind, status = status).copy(alpha = 0.1f)

    DeviceStatusBadgeStyle.PinkDanger -> CozeTheme.colorScheme.pinkLow1
    DeviceStatusBadgeStyle.Muted,
    DeviceStatusBadgeStyle.MutedOrange,
    -> CozeTheme.colorScheme.alphaBlack95

    DeviceStatusBadgeStyle.IvoryYellow -> CozeTheme.colorScheme.ivoryYellow3
    DeviceStatusBadgeStyle.Pink -> CozeTheme.colorScheme.pinkLow1
}

/**
 * Entries must be uppercase, since the check below compares the status as given.
 */
private val mobileDetailAvailableStatuses = setOf(
    "IDLE",
    "BUSY",
    "INTERRUPTED",
    "SUSPENDED",
)

private val computerDetailAvailableStatuses = setOf(
    "IDLE",
    "INTERRUPTED",
    "RUNNING",
    "BUSY",
)

internal fun deviceListDetailAvailabilityPolicy(
    kind: DeviceKind,
    status: String,
): DeviceListDetailAvailabilityPolicy {
    val isAvailable = when (kind) {
        // Unlike the presentation lookup, this does not uppercase the status, so "idle" is not in
        // the set and canOpenDetail is false even though the badge reads idle.
        DeviceKind.Mobile -> status in mobileDetailAvailableStatuses
        DeviceKind.Computer -> status in computerDetailAvailableStatuses
        // Personal devices may open details in every status, including unknown ones.
        DeviceKind.Personal -> true
    }
    return DeviceListDetailAvailabilityPolicy(canOpenDetail = isAvailable)
}
