/*
 * Shows the confirmation UI for deleting a device, picking a form by the device's kind. Mobile
 * devices get a simple alert dialog with fixed texts, computers get a bottom sheet where the user
 * must type the device name before the delete button enables, and the personal kind shows nothing.
 * For computers, computerDeleteConfirmationState turns the typed text, the name and the deleting
 * flag into whether deletion is allowed and whether an input error shows. While deleting is true,
 * both forms disable their controls, and the sheet also ignores outside dismiss requests.
 */
package com.elroren.feature.device

import androidx.compose.ui.graphics.Color

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent

/**
 * Warning lines shown in order as a bullet list in the computer delete sheet, one row per entry.
 */
internal val ComputerDeleteWarnings = listOf(
    "该云电脑中的 Agent 将被删除",
    "已部署在此云电脑上的编程项目将停止服务",
    "相关项目数据将被抹除，后续需要重新部署",
)

internal const val MobileDeleteConfirmationTitle = "确定要删除此设备吗？"
internal const val MobileDeleteConfirmationMessage = "删除后，云手机内的数据将被抹除且无法恢复，请确认是否继续删除。"

/**
 * Only the typed text is trimmed, and the match against deviceName is exact and case-sensitive.
 * For the name "dev-1", input " dev-1 " gives canDelete true unless deleting, and input "dev"
 * gives canDelete false with showInputError true. Empty or whitespace-only input gives false for
 * both, so no error shows before the user types.
 */
internal fun computerDeleteConfirmationState(
    confirmText: String,
    deviceName: String,
    deleting: Boolean,
): ComputerDeleteConfirmationState {
    // Trimming makes stray leading or trailing spaces from the keyboard still count as a match; a
    // blank result keeps the error hidden.
    val normalizedInput = confirmText.trim()
    return ComputerDeleteConfirmationState(
        canDelete = normalizedInput == deviceName && deleting.not(),
        showInputError = normalizedInput.isNotEmpty() && normalizedInput != deviceName,
    )
}

@Composable
fun DeviceDeleteConfirmation(
    device: DeviceSummary,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    when (device.kind) {
        DeviceKind.Mobile -> MobileDeleteConfirmation(
            deleting = deleting,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
        )

        // A blank name is replaced by the fallback label, so in that case the user must type the
        // fallback text to enable deletion.
        DeviceKind.Computer -> ComputerDeleteConfirmation(
            deviceName = device.name.ifBlank { "未命名设备" },
            deleting = deleting,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
        )

        // Personal devices have no delete confirmation, so this branch composes nothing.
        DeviceKind.Personal -> Unit
    }
}

@Composable
private fun MobileDeleteConfirmation(
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(MobileDeleteConfirmationTitle) },
        text = { Text(MobileDeleteConfirmationMessage) },
        confirmButton = {
            TextButton(
                enabled = deleting.not(),
                onClick = {
                    onConfirm()
                    onDismiss()
                },
            ) {
                Text("确认删除")
            }
        },
        dismissButton = {
            TextButton(
                enabled = deleting.not(),
                onClick = onDismiss,
            ) {
                Text("取消")
            }
        },
    )
}

@Composable
private fun ComputerDeleteConfirmation(
    deviceName: String,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Keyed on deviceName, so the typed text resets to empty whenever the sheet is shown for a
    // differently named device.
    var confirmText by remember(deviceName) { mutableStateOf("") }
    val bringIntoViewRequester = remember(deviceName) { BringIntoViewRequester() }
    val bottomEdgeInsets = rememberCozeBottomEdgeInsets()
    // Recomputed on every recomposition from the current text and flag; nothing derived is stored.
    val deleteConfirmationState = computerDeleteConfirmationState(
        confirmText = confirmText,
        deviceName = deviceName,
        deleting = deleting,
    )
    val keyboardInset = bottomEdgeInsets.imeBottom

    // Once the keyboard is shown, wait a frame and scroll the delete button into view.
    LaunchedEffect(deviceName, keyboardInset) {
        if (bottomEdgeInsets.keyboardVisible) {
            // Waiting one frame lets the layout take in the new inset before asking for the
            // scroll; asking earlier could measure against the old position.
            withFrameNanos {}
            bringIntoViewRequester.bringIntoView()
        }
    }

    // Outside taps and back presses are ignored while a delete is in progress, so the sheet stays
    // open until deleting turns false.
    CozeModalBottomSheet(
        onDismissRequest = {
            if (deleting.not()) {
                onDismiss()
            }
        },
        state = rememberCozeModalBottomSheetState(initialValue = true),
    ) {
        // A fixed total height keeps the sheet's size steady as the keyboard appears; the header
        // is outside the scrolling area, so it stays put.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(408.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = CozeTokens.Spacing.s4),
            ) {
                // The cancel label is disabled while deleting, which matches the sheet's dismiss
                // guard.
                Text(
                    text = "取消",
                    color = DeviceSecondaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .cozeClickable(
                            enabled = deleting.not(),
                            onClick = onDismiss,
                        ),
                )
                Text(
                    text = "删除云电脑",
                    color = DevicePrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier.align(Alignment.Center),
                )
            }

            // weight(1f) gives this column whatever height is left under the 48dp header, and
            // verticalScroll lets the content, including the delete button, scroll inside that
            // space when the keyboard takes room.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            CozeTheme.colorScheme.baseAccent,
                            RoundedCornerShape(10.dp),
                        )
                        .padding(CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                ) {
                    Text(
                        text = "请谨慎确认以下删除影响，所有数据一旦删除均无法找回：",
                        color = CozeTokens.Palette.Chromatic.Orange.orange3Dark,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                        ComputerDeleteWarnings.forEach { item ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text("•", color = DeviceSecondaryText, style = CozeTokens.Typography.sm14)
                                Text(
                                    text = item,
                                    color = DeviceSecondaryText,
                                    style = CozeTokens.Typography.sm14,
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }
                    }
                }

                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                    Text(
                        text = "确定删除，请在下方输入：$deviceName",
                        color = DevicePrimaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                    // Edits are stored directly in confirmText, and each change recomputes
                    // deleteConfirmationState on the next recomposition.
                    CozeInput(
                        value = confirmText,
                        onValueChange = { confirmText = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = deleting.not(),
                        variant = InputVariant.Filled,
                        size = InputSize.Lg,
                        multiline = false,
                        showError = deleteConfirmationState.showInputError,
                        borderColor = if (CozeTheme.isDark) Color.Transparent else null,
                        backgroundColor = if (CozeTheme.isDark) CozeTheme.colorScheme.input else null,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
                        placeholder = "请输入",
                    )
                    // The hint stays in the layout and is only made transparent when there is no
                    // error, so showing or hiding it never shifts the button below.
                    Text(
                        text = "请输入$deviceName",
                        color = DeviceDangerText,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier
                            .padding(horizontal = CozeTokens.Spacing.s3)
                            .alpha(if (deleteConfirmationState.showInputError) 1f else 0f),
                    )
                }

                // canDelete is already false while deleting, so the button stays disabled during a
                // delete and loading shows progress. Confirming here calls only onConfirm, so
                // closing the sheet is left to the caller.
                CozeButton(
                    onClick = onConfirm,
                    variant = ButtonVariant.Destructive,
                    size = ButtonSize.Large,
                    enabled = deleteConfirmationState.canDelete,
                    loading = deleting,
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester),
                ) {
                    // The label switches to an in-progress text while deleting and back to the
                    // plain delete text afterward.
                    CozeButtonText(if (deleting) "删除中..." else "删除")
                }
            }
        }
    }
}
