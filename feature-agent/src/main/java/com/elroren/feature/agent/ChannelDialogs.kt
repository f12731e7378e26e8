/*
 * Defines the Compose bottom sheets and dialogs for authorizing, managing, binding and revoking a
 * single AgentChannel, each taking its state and callbacks from the caller and holding almost none
 * of its own. ChannelAuthSheet and ChannelManageSheet sit inside CozeModalBottomSheet and use
 * ChannelSheetButton for their actions, so its enabled and busy rules apply to both sheets.
 * WechatAuthDialog shows a QR payload through a caller-supplied image slot and runs the save
 * through a suspend callback in a coroutine scope tied to the dialog's composition.
 * ChannelCancelDialog asks for confirmation before revoking. Channel-specific text is built by
 * concatenating item.name into fixed strings.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentChannel
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Bottom sheet that explains the redirect to the channel's authorization flow and offers cancel
 * and authorize buttons. The caller owns the authorizing flag, so it must set it while
 * authorization runs and clear it afterwards. A dismiss gesture on the sheet and the cancel button
 * both go to onDismiss.
 */
@Composable
fun ChannelAuthSheet(
    item: AgentChannel,
    authorizing: Boolean,
    onDismiss: () -> Unit,
    onAuthorize: () -> Unit,
) {
    CozeModalBottomSheet(containerColor = SettingsCardBackground, onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s5)
                .padding(bottom = CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(item.name + "授权流程", style = CozeTokens.Typography.lg18Medium, color = SettingsPrimaryText)
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
            Text(
                "即将跳转" + item.name + "完成授权。授权完成后, 该渠道会自动配置到当前Agent。",
                style = CozeTokens.Typography.sm14,
                color = SettingsTertiaryText,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.s5))
            // A notice card on the yellowLow1 surface color, padded 12dp on every side, with a
            // medium-weight heading above a smaller secondary line.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.yellowLow1,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Text(
                            "即将跳转第三方公众号平台完成授权",
                            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                            color = SettingsPrimaryText,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "授权完成后，将回到该页面",
                            style = CozeTokens.Typography.xs12,
                            color = SettingsSecondaryText,
                        )
                    }
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s5))
            // Each button gets weight(1f) inside this Row, so the two split the width left after
            // the s2 gap evenly.
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                ChannelSheetButton("取消", primary = false, modifier = Modifier.weight(1f), onClick = onDismiss)
                // busy and active both come from authorizing. While it is true, the button shows a
                // spinner in place of its label and ignores taps. When it is false, the label
                // shows and taps call onAuthorize.
                ChannelSheetButton(
                    "去" + item.name + "授权",
                    primary = true,
                    modifier = Modifier.weight(1f),
                    busy = authorizing,
                    active = !authorizing,
                    onClick = onAuthorize,
                )
            }
        }
    }
}

/**
 * Fixed-height 44dp action button used by both sheets. It is enabled only when active is true and
 * busy is false. Example: active=true, busy=true gives enabled=false, so alpha is 0.5, taps are
 * dropped and a spinner shows.
 */
@Composable
internal fun ChannelSheetButton(text: String, primary: Boolean, modifier: Modifier = Modifier, active: Boolean = true, busy: Boolean = false, onClick: () -> Unit) {
    // Primary buttons swap the two theme colors, filling with the primary text color and drawing
    // content in the card background color, while secondary buttons use the subtle background with
    // primary text.
    val containerColor = if (primary) SettingsPrimaryText else SettingsSubtleBackground
    val contentColor = if (primary) SettingsCardBackground else SettingsPrimaryText
    val enabled = active && !busy
    // The modifier passed in comes first, so a caller's weight or other sizing is applied before
    // fillMaxWidth and the fixed height.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .cozeClickable(
                color = SettingsPressedBackground,
                // Clicks are ignored while the button is inactive or busy
                onClick = remember(enabled, onClick) { { if (enabled) onClick() } },
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = containerColor,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The spinner uses contentColor so it stays visible against either container color.
            if (busy) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                    color = contentColor,
                )
            } else {
                Text(text, style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium), color = contentColor)
            }
        }
    }
}

/**
 * Bottom sheet listing two text actions above a full-width cancel button. onDismiss serves both
 * the sheet's own dismiss request and the cancel button.
 */
@Composable
fun ChannelManageSheet(item: AgentChannel, onDismiss: () -> Unit, onCancelAuth: () -> Unit) {
    CozeModalBottomSheet(containerColor = SettingsCardBackground, onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = Color.Transparent,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    // Both text entries call onCancelAuth and differ only in label and color, the
                    // second using the danger color. cozeClickable comes before fillMaxWidth and
                    // padding, so the tap area covers the full row width including its vertical
                    // padding.
                    Text(
                        "更改授权",
                        style = CozeTokens.Typography.sm14,
                        color = SettingsPrimaryText,
                        modifier = Modifier.cozeClickable(onClick = onCancelAuth)
                            .fillMaxWidth()
                            .padding(vertical = CozeTokens.Spacing.s2),
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        "删除绑定",
                        style = CozeTokens.Typography.sm14,
                        color = SettingsDangerText,
                        modifier = Modifier.cozeClickable(onClick = onCancelAuth)
                            .fillMaxWidth()
                            .padding(vertical = CozeTokens.Spacing.s2),
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s2))
            ChannelSheetButton("取消", primary = false, onClick = onDismiss)
        }
    }
}

/**
 * Dialog for binding a channel by QR code. The caller drives loading and failureMessage, and the
 * dialog keeps only its local saving flag. Rendering qrcodePayload is left to channelImageContent,
 * which receives the payload, a 166dp modifier and a spinner composable. Saving goes through
 * onSaveWechatQrCode, and the outcome is reported through onShowFeedback.
 */
@Composable
fun WechatAuthDialog(
    icons: AgentChannelIcons,
    item: AgentChannel,
    qrcodePayload: String,
    loading: Boolean,
    failureMessage: String?,
    onSaveWechatQrCode: suspend (String) -> Result<Unit>,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
) {
    // The scope is cancelled when the dialog leaves composition, which also cancels any save still
    // running.
    val scope = rememberCoroutineScope()
    // Keyed on qrcodePayload, so a new payload discards the old state and starts with saving set
    // to false.
    var saving by remember(qrcodePayload) { mutableStateOf(false) }
    CozeDialog(onDismiss) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Two weight(1f) spacers center the title in the space to the left of the close
                // icon. The title is therefore centered relative to that space rather than the
                // full width.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Spacer(Modifier.weight(1f))
                    Text("绑定" + item.name, style = CozeTokens.Typography.lg18Medium, color = SettingsPrimaryText)
                    Spacer(Modifier.weight(1f))
                    Icon(
                        icons.close,
                        null,
                        modifier = Modifier.size(22.dp).cozeClickable(onClick = onDismiss),
                        tint = SettingsPrimaryText,
                    )
                }
                Spacer(Modifier.height(22.dp))
                Box(
                    modifier = Modifier.size(166.dp).clip(RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // There are three cases: while loading, a spinner shows. When not loading and
                    // failureMessage is null, the QR image renders. When not loading and a failure
                    // is present, the 166dp box stays empty.
                    if (loading) {
                        CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 2.5.dp)
                    } else if (failureMessage == null) {
                        channelImageContent(qrcodePayload, Modifier.size(166.dp), {
                            CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 2.5.dp)
                        })
                    }
                }
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(icons.help, null, modifier = Modifier.size(14.dp), tint = SettingsPrimaryText)
                    // Only whether failureMessage is null matters here. Its text is never shown,
                    // and a fixed failure hint in red3 replaces the scan instruction.
                    Text(
                        if (failureMessage != null) {
                            "授权链接获取失败，请点击下方“终止”按钮，并退出当前弹框后重新尝试授权"
                        } else {
                            "打开微信扫一扫完成绑定"
                        },
                        style = CozeTokens.Typography.xs12,
                        color = if (failureMessage != null) CozeTheme.colorScheme.red3 else SettingsPrimaryText,
                    )
                }
                Spacer(Modifier.height(18.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = SettingsSubtleBackground,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The terminate action calls onDismiss, the same as the close icon.
                        Text("终止", style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium), color = SettingsPrimaryText, modifier = Modifier.cozeClickable(onClick = onDismiss))
                    }
                }
                // The save action appears only when there is no failure. It is not hidden during
                // loading.
                if (failureMessage == null) {
                    Spacer(Modifier.height(CozeTokens.Spacing.s2))
                    Surface(
                        modifier = Modifier.fillMaxWidth().height(44.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = Color.Transparent,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                if (saving) "保存中..." else "保存二维码",
                                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                                color = SettingsPrimaryText,
                                modifier = Modifier.cozeClickable(onClick = {
                                    // Ignore repeated taps while a save is running
                                    if (!saving) {
                                        saving = true
                                        // The save runs off the click handler. Success and failure
                                        // each post a feedback message, and a failure without a
                                        // message falls back to a fixed text. saving is reset
                                        // afterwards in both cases, re-enabling the action.
                                        scope.launch {
                                            onSaveWechatQrCode(qrcodePayload)
                                                .onSuccess {
                                                    onShowFeedback(AgentFeedbackKind.Success, "二维码已保存")
                                                }
                                                .onFailure { error ->
                                                    onShowFeedback(
                                                        AgentFeedbackKind.Error,
                                                        error.message ?: "二维码保存失败",
                                                    )
                                                }
                                            saving = false
                                        }
                                    }
                                }),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Confirmation alert for revoking a channel's authorization, with the channel name inserted into
 * the body text. Confirm calls onConfirm. The dismiss button and an outside dismiss request both
 * call onDismiss.
 */
@Composable
fun ChannelCancelDialog(item: AgentChannel, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("解除授权后，该渠道将无法继续使用", style = CozeTokens.Typography.lg18Medium, color = SettingsPrimaryText)
        },
        text = {
            Text(
                "解除授权后，" + item.name + "渠道将无法继续使用。您可以随时重新发起授权。",
                style = CozeTokens.Typography.sm14,
                color = SettingsSecondaryText,
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The confirm label uses red3 to mark the action as destructive, while the dismiss
                // label uses the secondary text color.
                Text("确认组", style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium), color = CozeTheme.colorScheme.red3)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("取消", style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium), color = SettingsSecondaryText)
            }
        },
    )
}
