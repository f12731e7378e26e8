/*
 * Maps authentication state to the agreement text and the phone flow to show, and builds avatar
 * display choices and keys for login accounts. confirmAgreementFlow picks a flow from the pending
 * agreement action and falls back to the current step when no action is pending.
 * loginAgreementContent then turns that flow into a prefix text and an agreement list. The avatar
 * helpers depend only on their arguments.
 */
package com.elroren.feature.auth

/**
 * Each flow has its own prefix and agreement list; the when has no else branch, so adding a new
 * flow requires a branch here.
 */
fun AuthPhoneFlow.loginAgreementContent(): LoginAgreementContent =
    when (this) {
        AuthPhoneFlow.Passport -> {
            LoginAgreementContent(
                prefixText = "已阅读并同意",
                agreements = PassportAgreements,
            )
        }

        AuthPhoneFlow.Volcano -> {
            LoginAgreementContent(
                prefixText = "已阅读并同意火山引擎",
                agreements = VolcanoAgreements,
            )
        }
    }

fun AuthUiState.confirmAgreementFlow(): AuthPhoneFlow =
    when (pendingAgreementAction) {
        AuthPendingAgreementAction.OpenPhoneLogin,
        AuthPendingAgreementAction.OpenPhoneLoginDirect,
        AuthPendingAgreementAction.OpenAccountLogin,
        AuthPendingAgreementAction.LoginWithOneKey,
        AuthPendingAgreementAction.RequestPassportDouyinLogin,
        AuthPendingAgreementAction.RequestPassportFeishuLogin,
        -> AuthPhoneFlow.Passport

        AuthPendingAgreementAction.OpenVolcanoPhoneLogin,
        AuthPendingAgreementAction.OpenEnterpriseLogin,
        AuthPendingAgreementAction.RequestVolcanoDouyinLogin,
        AuthPendingAgreementAction.RequestVolcanoFeishuLogin,
        -> AuthPhoneFlow.Volcano

        // With no pending action, the current step decides: OneKeyLogin and AccountLogin force
        // Passport, and every other step keeps the current phoneFlow.
        null ->
            when (currentStep) {
                AuthStep.OneKeyLogin,
                AuthStep.AccountLogin,
                -> AuthPhoneFlow.Passport

                AuthStep.PhoneLogin -> phoneFlow

                AuthStep.Landing,
                AuthStep.AccountSelect,
                AuthStep.VolcanoVerificationSelect,
                AuthStep.VolcanoVerificationCode,
                -> phoneFlow
            }
    }

/**
 * Uses the image only when the URL is non-blank and the image has loaded; a whitespace-only URL
 * yields Fallback even when imageLoaded is true.
 */
fun resolveLoginAccountAvatarContent(
    avatarUrl: String,
    imageLoaded: Boolean,
): LoginAccountAvatarContent =
    if (avatarUrl.isBlank() || !imageLoaded) {
        LoginAccountAvatarContent.Fallback
    } else {
        LoginAccountAvatarContent.Image
    }

/**
 * Bundles identityId, trn and avatarUrl, passed through unchanged, into one key value.
 */
fun resolveLoginAccountAvatarKey(
    identityId: Long,
    trn: String,
    avatarUrl: String,
): LoginAccountAvatarKey =
    LoginAccountAvatarKey(
        identityId = identityId,
        trn = trn,
        avatarUrl = avatarUrl,
    )
