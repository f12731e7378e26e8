/*
 * Building blocks for the deploy screen and its sheets: section labels, selector boxes, option
 * rows for methods, cloud devices, versions and channels, action buttons, QR code tiles and the
 * history and rollback sheets. The composables written out here keep no remembered state. They
 * draw from their arguments and report taps through callbacks, so selection, draft text and
 * progress stay with the caller. Plain helpers format cpu, storage and remaining share, pick
 * labels and sheet titles, and choose a channel's filing URL, and DefaultDeployResourceConfig is
 * the fallback config. Several parts hand their body to content builders that return a composable,
 * which they invoke immediately.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployChannel
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.coding.CodingDeployIntRange
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import java.util.Locale
import kotlin.math.roundToInt

/** The resource config the deploy form shows when neither the draft nor the page gives one. */
internal val DefaultDeployResourceConfig = CodingDeployResourceConfig(
    cpu = 1.0,
    memoryMb = 2048.0,
    maxInstance = 1,
    maxConcurrency = 1,
)

/** Section label of the deploy form, marked required with a trailing asterisk. */
@Composable
internal fun DeployRequiredLabel(label: String) {
    // The top padding opens each section, since DeployFormCard starts every section with this
    // label.
    Row(modifier = Modifier.padding(top = CozeTokens.Spacing.s2)) {
        Text(text = label, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        // The asterisk is a separate Text so it can take the danger colour while the label keeps
        // the primary colour.
        Text(text = " *", color = SettingsDangerText, style = CozeTokens.Typography.sm14)
    }
}

/** One selectable deploy method: radio, title and subtitle. */
@Composable
internal fun DeployMethodOption(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    // Role.RadioButton tells accessibility this is one option of a set. Selection shows only as
    // the 1dp primary-colour border, which is absent when the option is not selected.
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(role = Role.RadioButton, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsSubtleBackground,
        border = if (selected) BorderStroke(1.dp, SettingsPrimaryText) else null,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // The indicator mirrors the same selected flag as the border, so the two cannot
            // disagree.
            DeployRadioIndicator(selected = selected)
            Column {
                Text(text = title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
                Text(text = subtitle, color = SettingsMutedText, style = CozeTokens.Typography.xs12)
            }
        }
    }
}

/** Tappable box around a selector row of the deploy form. */
@Composable
private fun DeploySelectorBox(onClick: () -> Unit, content: @Composable () -> Unit) {
    // The fixed 48dp height keeps every selector row the same size whatever its content, and the
    // whole box is the tap target.
    Surface(
        modifier = Modifier.fillMaxWidth().height(48.dp).cozeClickable(role = Role.Button, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsSubtleBackground,
    ) {
        // Content is centred vertically and starts at the left edge.
        Box(contentAlignment = Alignment.CenterStart) { content() }
    }
}

/** Lite deploy resources: cpu, memory, instances and concurrency, opening the resource sheet. */
@Composable
internal fun DeployResourceSummary(config: CodingDeployResourceConfig, onClick: () -> Unit) {
    DeploySelectorBox(onClick) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // For example, cpu 0.5, memory 1536.0, 2 instances and concurrency 10 give "0.5核 1.5G
            // |  实例数 2  |  单实例并发 10". The weight plus ellipsis keeps the chevron visible when the
            // text runs long.
            Text(
                text = "${formatDeployCpu(config.cpu)}核 ${formatDeployStorage(config.memoryMb)}  |  " +
                    "实例数 ${config.maxInstance}  |  单实例并发 ${config.maxConcurrency}",
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The chevron is decorative, with no content description, because the surrounding box
            // already carries the button role.
            Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsMutedText)
        }
    }
}

/**
 * Uses the same 48dp selector box as the resource summary and fills it from
 * DeployCloudDeviceSummaryContent; a null device is passed through unchanged for the content to
 * handle.
 */
@Composable
internal fun DeployCloudDeviceSummary(selectedDevice: CodingDeployCloudDevice?, onClick: () -> Unit) {
    DeploySelectorBox(onClick) { DeployCloudDeviceSummaryContent(device = selectedDevice) }
}

/**
 * Unlike the device summary, this one needs a non-null device and leaves the whole layout, click
 * handling included, to DeployCloudResourceSummaryContent, whose returned content is invoked at
 * once.
 */
@Composable
internal fun DeployCloudResourceSummary(selectedDevice: CodingDeployCloudDevice, onClick: () -> Unit) {
    DeployCloudResourceSummaryContent(device = selectedDevice, onClick = onClick)()
}

/** Cpu cores without a trailing ".0". */
private fun formatDeployCpu(cpu: Double): String =
    if (cpu % 1.0 == 0.0) cpu.toInt().toString() else cpu.toString()

/** A size given in MB, shown in G from 1024 MB up, else in M. */
internal fun formatDeployStorage(megabytes: Double): String =
    if (megabytes >= 1024) {
        // Only values of 1024 and up reach this branch. A value just below, such as 1023.6, takes
        // the M branch and rounds to "1024M".
        val gib = megabytes / 1024
        // Whole gigabytes print without decimals (2048 gives "2G"), and others get one decimal
        // (1536 gives "1.5G", 1100 gives "1.1G"). Locale.ROOT keeps "." as the separator on every
        // device locale.
        if (gib % 1.0 == 0.0) "${gib.toInt()}G" else String.format(Locale.ROOT, "%.1fG", gib)
    } else {
        "${megabytes.roundToInt()}M"
    }

/** Share left of a total, as a whole percent; "--" when either figure is missing or the total is not positive. */
internal fun Double?.remainingResourcePercent(total: Double?): String {
    // The receiver is the used amount, and a null receiver means it is unknown.
    val used = this ?: return "--"
    // A zero total would divide by zero, and a negative one would flip the sign of the share.
    if (total == null || total <= 0) return "--"
    // For example, used 3 of total 4 gives (4-3)/4*100 = 25, so "25%". Used above the total clamps
    // to "0%", and a negative used amount clamps to "100%".
    return "${((total - used) / total * 100).coerceIn(0.0, 100.0).roundToInt()}%"
}

/** One cloud device row of the device sheet. */
@Composable
internal fun DeployCloudDeviceOption(device: CodingDeployCloudDevice, selected: Boolean, onClick: () -> Unit) {
    // The row stays clickable whatever selectable says; unsupported only changes what the content
    // and badge show.
    val unsupported = !device.selectable
    Box(modifier = Modifier.fillMaxWidth().cozeClickable(role = Role.RadioButton, onClick = onClick)) {
        // Only unsupported devices get a badge. It shows capacityStatus, falls back to status when
        // that is blank, and becomes null, meaning no badge, when both are blank.
        DeployCloudDeviceOptionContent(
            selected = selected,
            device = device,
            unsupported = unsupported,
            badgeText = if (unsupported) device.capacityStatus.ifBlank { device.status }.ifBlank { null } else null,
            badgeColor = SettingsMutedText,
        )
    }
}

@Composable
internal fun DeployAddCloudDeviceButton(onClick: () -> Unit) {
    CozeButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), variant = ButtonVariant.Secondary) {
        CozeButtonText("新建云电脑")
    }
}

/** Main action of the deploy sheet; shows a spinner while the action runs. */
@Composable
internal fun DeploySheetButton(canSubmit: Boolean, actionRunning: Boolean, title: String, onClick: () -> Unit) {
    // Being disabled while the action runs keeps repeated taps from calling onClick again before
    // it finishes.
    CozeButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        enabled = canSubmit && !actionRunning,
    ) {
        // The 16dp spinner replaces the title entirely, so the button shows no text while running.
        if (actionRunning) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = SettingsActionContent)
        } else {
            CozeButtonText(title)
        }
    }
}

@Composable
internal fun DeployResourceConfirmButton(onClick: () -> Unit) {
    CozeButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { CozeButtonText("确定") }
}

/**
 * The modifier defaults to empty, so callers decide width and placement of this small secondary
 * button.
 */
@Composable
internal fun DeployOverviewButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    CozeButton(onClick = onClick, modifier = modifier, variant = ButtonVariant.Secondary, size = ButtonSize.Small) {
        CozeButtonText(label)
    }
}

/** Status pill; danger wins over warning, warning over positive. */
@Composable
internal fun DeployStatusTag(text: String, isPositive: Boolean, isWarning: Boolean, isDanger: Boolean) {
    // The order of the branches sets precedence: danger and positive both true shows the danger
    // colour, and no flag set falls back to muted.
    val color = when {
        isDanger -> SettingsDangerText
        isWarning -> CozeTheme.colorScheme.text2
        isPositive -> SettingsLinkText
        else -> SettingsMutedText
    }
    // The background is the same colour at 10% alpha, so the pill's tint always matches its text.
    Text(
        text = text,
        modifier = Modifier
            .background(color.copy(alpha = 0.1f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
        color = color,
        style = CozeTokens.Typography.xs12,
        maxLines = 1,
    )
}

/** Number field of the resource sheet; the value is committed on done and when focus leaves. */
@Composable
internal fun DeployResourceNumberInput(
    label: String,
    range: CodingDeployIntRange,
    text: String,
    onTextChange: (String) -> Unit,
    onCommit: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        // The allowed range is shown in the label, for example min 1 and max 10 append "（1-10）".
        // The field itself does not clamp to it.
        Text(text = "$label（${range.min}-${range.max}）", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        // Only digits get through to onTextChange: typing "1a2" yields "12", and "-5" or "2.5"
        // lose their sign or point. An empty string can still reach the caller.
        BasicTextField(
            value = text,
            onValueChange = { value -> onTextChange(value.filter(Char::isDigit)) },
            modifier = Modifier
                .fillMaxWidth()
                .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                .padding(CozeTokens.Spacing.s3)
                .onFocusChanged { if (!it.isFocused) onCommit() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onCommit() }),
        )
    }
}

@Composable
internal fun DeployActionSheetDivider() {
    // A hairline divider, 0.5dp in the border colour, between rows of the action sheets.
    Divider(color = SettingsBorderColor, thickness = 0.5.dp)
}

@Composable
internal fun DeployHistoryActionRow(title: String, onClick: () -> Unit) {
    // A full-width 56dp row whose whole area is the tap target, with the title centred.
    Box(
        modifier = Modifier.fillMaxWidth().height(56.dp).cozeClickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
    }
}

/** Version and time of a history record, heading its action sheet. */
@Composable
internal fun DeployBrief(history: CodingDeployRecord) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // deployVersionLabel falls back to the short commit hash and then to "--", so this line is
        // never blank.
        Text(text = deployVersionLabel(history), color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        Text(text = history.createdAtText, color = SettingsMutedText, style = CozeTokens.Typography.xs12)
    }
}

/** Version of a record, else its short commit hash, "--" when it has neither. */
internal fun deployVersionLabel(record: CodingDeployRecord): String =
    record.version.ifBlank { record.commitHashShort }.ifBlank { "--" }

/** Channel tile of the deploy form; the active one is outlined. */
@Composable
internal fun DeployChannelCard(channel: CodingDeployChannel, active: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Checkbox role because channels toggle independently; DeployFormCard keeps several selected
    // ids in a set. The body comes from DeployChannelCardContent(channel) and is passed as the
    // Surface's content.
    Surface(
        modifier = modifier.cozeClickable(role = Role.Checkbox, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsSubtleBackground,
        border = if (active) BorderStroke(1.dp, SettingsPrimaryText) else null,
        content = DeployChannelCardContent(channel),
    )
}

/** Icon of a deploy channel. */
internal fun deployChannelIcon(channel: CodingDeployChannel): ImageVector = CozeIcons.smartphone

/** Filing page of a channel not yet filed: its authorization URL, null when blank or already filed. */
internal fun icpFilingUrl(channel: CodingDeployChannel): String? =
    channel.authorizationUrl.takeIf { !channel.icpRecorded && it.isNotBlank() }

@Composable
internal fun DeployChannelConfig(channel: CodingDeployChannel, onMiniProgramConfig: () -> Unit, onMiniProgramAuthorize: (String) -> Unit) {
    // The config content is built from the channel and both callbacks and then invoked
    // immediately.
    DeployChannelConfigContent(channel, onMiniProgramConfig, onMiniProgramAuthorize)()
}

/** One config row of a channel: title, a check when configured, else the action. */
@Composable
internal fun DeployChannelConfigRow(title: String, configured: Boolean, action: String, onActionClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        // A configured row shows only the check, so its action text and callback are ignored.
        if (configured) {
            Icon(CozeIcons.check, contentDescription = null, modifier = Modifier.size(16.dp), tint = SettingsLinkText)
        } else {
            // With a null onActionClick, the action text is muted and not clickable, leaving it as
            // a plain hint.
            Text(
                text = action,
                modifier = if (onActionClick != null) Modifier.cozeClickable(role = Role.Button, onClick = onActionClick) else Modifier,
                color = if (onActionClick != null) SettingsLinkText else SettingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/** One commit of the version sheet. */
@Composable
internal fun DeployVersionOption(version: CodingDeployVersion, selected: Boolean, onClick: () -> Unit) {
    // Clickable comes before padding, so the padded area around the radio and label also takes
    // taps.
    Row(
        modifier = Modifier.fillMaxWidth().cozeClickable(role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        DeployRadioIndicator(selected = selected)
        // The label content is built from the version and invoked immediately.
        DeployFormCardVersionLabel(version = version)()
    }
}

/** Title row of a selection sheet: close, title, confirm. */
@Composable
internal fun DeploySelectionSheetTitle(title: String, onClose: () -> Unit, onConfirm: () -> Unit, confirmEnabled: Boolean = true) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The close icon carries a content description because it is the only control here without
        // visible text.
        Icon(
            CozeIcons.x,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp).cozeClickable(role = Role.Button, onClick = onClose),
            tint = SettingsSecondaryText,
        )
        // The weight gives the title the space left between close and confirm, so it is centred
        // within that space rather than on the whole row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
        // confirmEnabled both greys the text and is passed to cozeClickable as enabled, so a
        // disabled confirm looks and acts inactive.
        Text(
            text = "确定",
            modifier = Modifier.cozeClickable(enabled = confirmEnabled, role = Role.Button, onClick = onConfirm),
            color = if (confirmEnabled) SettingsLinkText else SettingsMutedText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/** Side of one deploy QR code. */
internal val codingDeployQrCodeSize = 120.dp

/** Title of the production QR sheet: the single code's label, else a shared one. */
internal fun sheetTitle(codes: List<CodingProductionQrCodeModel>): String =
    codes.singleOrNull()?.label?.ifBlank { null } ?: "扫码体验"

/** One production QR code with its label; a direct image is shown as given, other content is encoded. */
@Composable
internal fun ProductionQrCode(entry: CodingProductionQrCodeModel) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Surface(
            modifier = Modifier.size(codingDeployQrCodeSize),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = SettingsSubtleBackground,
        ) {
            // When directImage is set, content is loaded as an image source. Otherwise it is
            // encoded into a QR code. Both get the same 3dp inset, with CozeQrCode's own padding
            // set to zero, so the two kinds fill the tile alike.
            if (entry.directImage) {
                CozeImage(
                    urls = listOf(entry.content),
                    contentDescription = "${entry.label} 二维码",
                    modifier = Modifier.fillMaxSize().padding(3.dp),
                )
            } else {
                CozeQrCode(
                    content = entry.content,
                    contentDescription = "${entry.label} 二维码",
                    modifier = Modifier.fillMaxSize().padding(3.dp),
                    padding = 0.dp,
                )
            }
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
        // The label is drawn under the code without truncation, so a long label wraps.
        Text(entry.label, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
    }
}

/** Action sheet of one history record: its brief and actions, then a separate cancel row. */
@Composable
internal fun DeployHistoryActionSheet(
    history: CodingDeployRecord,
    onDismiss: () -> Unit,
    onRollback: () -> Unit,
    onOpenLog: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The brief and the rollback and log actions come from the returned content, invoked
        // immediately.
        CodingProjectDeployScreenDeployHistoryActionSheetContent1(history, onRollback, onOpenLog)()
        // A filled band in the subtle background colour, not blank space, separates the cancel row
        // from the actions.
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2).fillMaxWidth().background(SettingsSubtleBackground))
        // The cancel row only calls onDismiss.
        CodingProjectDeployScreenDeployHistoryActionSheetContent2(onDismiss)()
    }
}

@Composable
internal fun DeployRollbackSheetHeader(target: String, onDismiss: () -> Unit) {
    // Pads DeploySheetTitle, using the target text as the title and onDismiss as the close action.
    Box(modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)) {
        DeploySheetTitle(title = target, onClose = onDismiss)
    }
}

/** A version line of the rollback sheet; the current one is emphasised. */
@Composable
internal fun DeployRollbackVersionRow(label: String, value: String, isCurrent: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f), color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
        // The current version is drawn in the primary colour and other versions in the link
        // colour.
        Text(
            text = value,
            color = if (isCurrent) SettingsPrimaryText else SettingsLinkText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
internal fun DeployRollbackButton(enabled: Boolean, actionRunning: Boolean, onRollback: () -> Unit) {
    // Reusing DeploySheetButton gives rollback the same spinner and disabled-while-running
    // behaviour as the main deploy action.
    DeploySheetButton(canSubmit = enabled, actionRunning = actionRunning, title = "确认回滚", onClick = onRollback)
}
