/*
 * Defines the one-shot events the login page emits: objects signal bare events, and data classes
 * carry the payload each receiver needs.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.ThirdPartyLoginType

/**
 * 登录页单次事件
 */
sealed interface AuthUiEffect {
    data object ClearFocus : AuthUiEffect
    data object LoginSuccess : AuthUiEffect
    /**
     * Pairs the flow with the provider type so the receiver knows where to route the authorization
     * request.
     */
    data class RequestThirdPartyAuth(
        val flow: AuthThirdPartyFlow,
        val type: ThirdPartyLoginType,
    ) : AuthUiEffect
    data class OpenEnterpriseOAuth(val loginUrl: String) : AuthUiEffect
    data class OpenLoginProtection(val operationName: String) : AuthUiEffect
    data class SmsCodeResult(val success: Boolean) : AuthUiEffect
    data class TextMessage(val message: String) : AuthUiEffect
    /**
     * identityChanged defaults to false, so callers pass it only when they need to set it.
     */
    data class LoginFailure(
        val message: String,
        val identityChanged: Boolean = false,
    ) : AuthUiEffect
    data class Error(val message: String) : AuthUiEffect
}
