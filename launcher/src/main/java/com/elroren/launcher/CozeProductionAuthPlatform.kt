/*
 * Holds, as constructor properties, the callbacks a login screen uses: third-party and
 * Lark-channel authorization that return a string result, privacy-consent reading and setting,
 * feedback display with its composable host, and hooks for success, failure and cancel.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.AuthLoginTracker
import com.elroren.feature.auth.AuthUiEffect

/**
 * Lark authorization fails with UnsupportedOperationException by default, and
 * preparePrivacyConsent by default calls agreePrivacyConsent and then succeeds.
 */
class CozeProductionAuthPlatform(
    val loginTracker: AuthLoginTracker,
    val authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
    val authorizeLarkChannel: suspend (String, List<String>) -> Result<String> = { _, _ ->
        Result.failure(UnsupportedOperationException("飞书渠道授权不可用"))
    },
    val isPrivacyConsentAgreed: () -> Boolean,
    val agreePrivacyConsent: () -> Unit,
    val disagreePrivacyConsent: () -> Unit,
    val showFeedback: (kind: AuthFeedbackKind, message: String) -> Unit,
    val feedbackHost: @Composable () -> Unit,
    val onAuthenticated: () -> Unit = {},
    val onLoginFailure: (AuthUiEffect.LoginFailure) -> Unit = {},
    val onLoginCancelled: () -> Unit = {},
    val showVolcanoDouyinLogin: Boolean = false,
    val preparePrivacyConsent: suspend () -> Result<Unit> = {
        agreePrivacyConsent()
        Result.success(Unit)
    },
)
