/*
 * Maps a failed third-party authorization to a single Error effect, choosing the text by error
 * code and falling back to the provider's fixed text.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.ThirdPartyLoginType

internal suspend fun AuthViewModel.runThirdPartyAuthFailed(
    type: ThirdPartyLoginType,
    errorCode: String,
    message: String?,
) {
    val providerName = when (type) {
        ThirdPartyLoginType.Douyin -> "抖音登录失败"
        ThirdPartyLoginType.Feishu -> "飞书登录失败"
    }
    // "Disabled" uses the caller's message when it is non-null; otherwise it shows the provider
    // text.
    val text = when (errorCode) {
        "-2" -> "用户取消授权"
        "Disabled" -> message ?: providerName
        else -> providerName
    }
    mutableUiEffects.emit(AuthUiEffect.Error(text))
}
