/*
 * Saves a WeChat QR payload through the injected suspend callback, holding saving true during the
 * call and reporting either success or the error's message as feedback.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState

internal suspend fun saveWechatQrCode(
    onSaveWechatQrCode: suspend (String) -> Result<Unit>,
    qrcodePayload: String,
    saving: MutableState<Boolean>,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) {
    saving.value = true
    onSaveWechatQrCode
        .invoke(qrcodePayload)
        .onSuccess {
            onShowFeedback(AgentFeedbackKind.Text, "已保存，使用微信扫码识别")
        }.onFailure { error ->
            onShowFeedback(AgentFeedbackKind.Error, error.message ?: "二维码保存失败")
        }
    // Cleared only after the Result has been handled and feedback shown on either path.
    saving.value = false
}
