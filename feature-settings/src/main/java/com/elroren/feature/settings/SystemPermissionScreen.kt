/*
 * Builds a settings page that lists system permission entries and a clipboard-reading switch, and
 * asks for confirmation before some entries open system settings. Taps on list rows go through
 * openTarget, which uses the injected callback when one is given and the platform opener
 * otherwise. Rows that carry a non-blank confirm message only store themselves in
 * confirmationItem, and that state makes PermissionConfirmDialog appear; cancelling or confirming
 * clears it. The clipboard switch and its helper text get their wording from pure string helpers,
 * so the labels can be checked without composing the UI.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeDialog

@Composable
fun SystemPermissionScreen(
    onBack: () -> Unit,
    clipboardEnabled: Boolean,
    clipboardCapabilityAvailable: Boolean,
    onClipboardEnabledChange: (Boolean) -> Unit,
    openTargetSystemSettings: ((SystemSettingsTarget) -> Unit)? = null,
) {
    val platformOpenSettings = rememberOpenSettingsAppSystemSettings()
    // The elvis fallback runs only when openTargetSystemSettings is null, because invoke returns
    // Unit, which is never null. The platform opener is called without the target, so on that path
    // the Permission, Notification and App entries all lead to the same place.
    val openTarget = remember(openTargetSystemSettings, platformOpenSettings) {
        { target: SystemSettingsTarget ->
            openTargetSystemSettings?.invoke(target) ?: platformOpenSettings()
        }
    }
    // Remembered with no keys, so the list is built once and keeps the same item instances across
    // recompositions. This lets the per-row click lambdas stay cached.
    val items = remember {
        systemPermissionItems()
    }
    // Null means no dialog is shown. A non-null value is the row whose confirm message the dialog
    // displays.
    var confirmationItem by remember { mutableStateOf<SystemPermissionItem?>(null) }

    SettingsScaffold(title = "系统权限", onBack = onBack) {
        SettingsPageColumn(
            modifier = Modifier.testTag("system-permission-root"),
        ) {
            SettingsList {
                items.forEachIndexed { index, item ->
                    SettingsListItem(
                        null,
                        title = item.title,
                        value = "去设置",
                        showChevron = true,
                        showDividerBelow = index != items.lastIndex,
                        contentDescription = systemPermissionItemDescription(item),
                        testTag = SystemPermissionTestTags.permissionItem(item.title),
                        onClick = remember(item, openTarget) {
                            {
                                // The album, camera and microphone entries have confirm messages,
                                // so they open the dialog first. The notification and "more"
                                // entries have empty messages and go straight to openTarget.
                                if (item.confirmMessage.isNotBlank()) {
                                    confirmationItem = item
                                } else {
                                    openTarget(item.target)
                                }
                            }
                        },
                    )
                }
            }
            SettingsList {
                SettingsSwitchItem(
                    title = "剪贴板读取权限",
                    checked = clipboardEnabled,
                    onCheckedChange = onClipboardEnabledChange,
                    showDividerBelow = false,
                    enabled = clipboardCapabilityAvailable,
                    contentDescription = systemPermissionClipboardSwitchDescription(
                        enabled = clipboardEnabled,
                        capabilityAvailable = clipboardCapabilityAvailable,
                    ),
                    testTag = "system-permission-clipboard-switch",
                )
            }
            Text(
                text = systemPermissionClipboardSupportText(clipboardCapabilityAvailable),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .testTag("system-permission-clipboard-support-text")
                    .semantics {
                        // The accessibility description is the same text that is shown, so it
                        // changes whenever clipboardCapabilityAvailable changes.
                        contentDescription = systemPermissionClipboardSupportText(clipboardCapabilityAvailable)
                    },
                color = SettingsSecondaryText,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }

    // Placed after the scaffold, so the dialog is composed only while an item is pending and is
    // removed as soon as either button or a dismissal sets the state back to null.
    confirmationItem?.let { item ->
        val cancel = remember {
            {
                confirmationItem = null
            }
        }
        // Keyed on item as well as openTarget, so the cached lambda never opens the target of an
        // earlier item. The state is cleared before navigation, so the dialog is already closed
        // when the user comes back.
        val confirm = remember(openTarget, item) {
            {
                confirmationItem = null
                openTarget(item.target)
            }
        }
        PermissionConfirmDialog(
            title = item.title,
            message = item.confirmMessage,
            onCancel = cancel,
            onConfirm = confirm,
        )
    }
}

/**
 * Returns a new list on each call. The three Permission entries share one target, so they differ
 * only in title and confirm message.
 */
fun systemPermissionItems(): List<SystemPermissionItem> =
    listOf(
        SystemPermissionItem(
            title = "相册权限",
            confirmMessage = "关闭后，将无法使用扣子访问相册",
            target = SystemSettingsTarget.Permission,
        ),
        SystemPermissionItem(
            title = "相机权限",
            confirmMessage = "关闭后，将无法使用扣子进行拍摄",
            target = SystemSettingsTarget.Permission,
        ),
        SystemPermissionItem(
            title = "麦克风权限",
            confirmMessage = "关闭后，将无法使用扣子语音功能",
            target = SystemSettingsTarget.Permission,
        ),
        SystemPermissionItem(
            title = "通知权限",
            confirmMessage = "",
            target = SystemSettingsTarget.Notification,
        ),
        SystemPermissionItem(
            title = "更多权限",
            confirmMessage = "",
            target = SystemSettingsTarget.App,
        ),
    )

/**
 * Rows that need confirmation get an extra spoken hint, so screen-reader users know a dialog comes
 * before the settings page.
 */
fun systemPermissionItemDescription(item: SystemPermissionItem): String =
    if (item.confirmMessage.isNotBlank()) {
        "${item.title}，去设置，需要确认"
    } else {
        "${item.title}，去设置"
    }

fun systemPermissionClipboardSupportText(capabilityAvailable: Boolean): String =
    if (capabilityAvailable) {
        "关闭后，将无法自动识别你复制的口令以展示相应内容"
    } else {
        "当前平台暂不支持剪贴板自动识别"
    }

/**
 * The branches are checked in order, so a missing capability wins over the switch state. For
 * example, enabled = true with capabilityAvailable = false gives the "not supported" text, not
 * "on".
 */
fun systemPermissionClipboardSwitchDescription(
    enabled: Boolean,
    capabilityAvailable: Boolean,
): String =
    when {
        !capabilityAvailable -> "剪贴板读取权限，当前平台暂不支持"
        enabled -> "剪贴板读取权限，已开启"
        else -> "剪贴板读取权限，已关闭"
    }

/**
 * Shows a fixed-width confirmation card with the title, the message and two buttons. A dismissal
 * request from CozeDialog calls onCancel, just like the cancel button, so the caller's state is
 * cleared either way. The card's accessibility description joins the title and message into one
 * string.
 */
@Composable
fun PermissionConfirmDialog(
    title: String,
    message: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeDialog(onDismissRequest = onCancel) {
        Surface(
            modifier = Modifier
                .width(266.dp)
                .testTag("system-permission-confirm-dialog")
                .semantics {
                    contentDescription = "权限确认，$title，$message"
                },
            shape = RoundedCornerShape(24.dp),
            color = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    color = SettingsPrimaryText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 28.sp,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = message,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth(),
                    color = SettingsSecondaryText,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    textAlign = TextAlign.Center,
                )
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    DialogButton(
                        text = "取消",
                        background = SettingsSubtleBackground,
                        contentColor = SettingsPrimaryText,
                        contentDescription = "取消权限设置",
                        testTag = "system-permission-confirm-cancel",
                        onClick = onCancel,
                    )
                    DialogButton(
                        text = "去设置",
                        background = SettingsActionBackground,
                        contentColor = SettingsActionContent,
                        contentDescription = "去设置$title",
                        testTag = "system-permission-confirm-open-settings",
                        onClick = onConfirm,
                    )
                }
            }
        }
    }
}

/**
 * Draws a 110 by 44 dp rounded box that acts as a button and shows the given colours and label.
 * The testTag is applied only when one is given, and contentDescription defaults to the visible
 * text.
 */
@Composable
private fun DialogButton(
    text: String,
    background: Color,
    contentColor: Color,
    contentDescription: String = text,
    testTag: String? = null,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(110.dp)
            .height(44.dp)
            .then(
                if (testTag != null) {
                    // Both branches return a Modifier, so passing a null testTag leaves the chain
                    // unchanged instead of adding an empty tag.
                    Modifier.testTag(testTag)
                } else {
                    Modifier
                },
            )
            .background(
                color = background,
                shape = RoundedCornerShape(12.dp),
            )
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
            )
            .semantics {
                // The this qualifier is needed because the contentDescription parameter shadows
                // the semantics property. Without it, the assignment would target the read-only
                // parameter and would not compile.
                this.contentDescription = contentDescription
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = contentColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp,
        )
    }
}
