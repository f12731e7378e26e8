/*
 * Renders the body of a WeChat authorization dialog: a header with the channel icon and title, a
 * 200dp framed QR area, a status line, and cancel and save buttons. All state is owned by the
 * caller; loading, failureMessage and qrcodePayload together decide what the QR area and status
 * line show. The saving flag is a shared MutableState that is read here for the save button's
 * label and enablement and is also handed to saveWechatQrCode. That save runs in the caller's
 * coroutine scope, and results go back out through onShowFeedback.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentChannel
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller supplies scope and saving, so a save started here belongs to the caller's scope
 * rather than to this composable's composition.
 */
@Composable
internal fun WechatAuthDialogBody(
    loading: Boolean,
    failureMessage: String?,
    qrcodePayload: String,
    icons: AgentChannelIcons,
    channel: AgentChannel,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    saving: MutableState<Boolean>,
    onSaveWechatQrCode: suspend (String) -> Result<Unit>,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            ChannelIcon(
                icons = icons,
                item = channel,
                channelImageContent = channelImageContent,
                modifier = Modifier.size(26.dp),
            )
            Spacer(Modifier.width(CozeTokens.Spacing.s2))
            Text(
                "微信授权",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16Medium,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s4))
        Box(
            modifier = Modifier
                .size(200.dp)
                .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                .background(Color.White)
                .border(
                    3.dp,
                    CozeTokens.Palette.Fill.grey2,
                    RoundedCornerShape(CozeTokens.Radius.roundedLg),
                )
                .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The branch order sets the priority. A non-blank payload always wins, even while
            // loading is true or failureMessage is set, so a refresh or a failed status check
            // leaves the existing code on screen. For example, loading=true with a payload still
            // shows the QR code and not the spinner.
            when {
                qrcodePayload.isNotBlank() -> {
                    CozeQrCode(
                        content = qrcodePayload,
                        contentDescription = "微信授权二维码",
                        modifier = Modifier.fillMaxSize(),
                        padding = 0.dp,
                        background = Color.White,
                    )
                }
                loading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = SettingsPrimaryText,
                        strokeWidth = 2.dp,
                    )
                }
                else -> {
                    // This branch is reached only when the payload is blank and loading is false.
                    // A null failureMessage falls back to the fixed failure text.
                    Text(
                        text = failureMessage ?: "二维码加载失败",
                        modifier = Modifier.padding(CozeTokens.Spacing.s4),
                        color = SettingsDangerText,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s2))
        // Loading is checked first, so a reload with a payload already present shows the fetching
        // text. A failure alongside a payload picks the retry text. A failure with a blank payload
        // falls through to the scan prompt, while the QR area above shows the error.
        val statusText = when {
            loading -> "正在获取二维码..."
            failureMessage != null && qrcodePayload.isNotBlank() -> "授权状态检测失败，将自动重试"
            else -> "请使用微信扫码并确认授权"
        }
        Text(
            text = statusText,
            color = if (failureMessage != null) {
                SettingsDangerText
            } else {
                SettingsSecondaryText
            },
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s4))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            ChannelSheetButton("取消", primary = false, modifier = Modifier.weight(1f), onClick = onDismiss)
            // The button is active only when there is a payload to save and no save is in
            // progress. The label switches while saving.value is true.
            ChannelSheetButton(
                if (saving.value) "保存中" else "保存到相册",
                modifier = Modifier.weight(1f),
                primary = true,
                active = qrcodePayload.isNotBlank() && !saving.value,
                onClick = {
                    scope.launch {
                        // The call receives the payload captured in this composition and the same
                        // saving state that drives the label and active flag above.
                        saveWechatQrCode(
                            onSaveWechatQrCode = onSaveWechatQrCode,
                            qrcodePayload = qrcodePayload,
                            saving = saving,
                            onShowFeedback = onShowFeedback,
                        )
                    }
                },
            )
        }
    }
}
