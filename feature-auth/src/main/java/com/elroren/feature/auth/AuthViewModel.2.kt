package com.elroren.feature.auth

import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoNextOperation

private const val BindThirdPartyOperation = "BindThirdParty"

private const val CheckSecurityEmailCodeEvent = "CheckSecurityEmailCode"

private const val CheckSecurityTelCodeEvent = "CheckSecurityTelCode"

private const val DouyinRegistrationOperation = "DouyinRegistration"

private const val GenericLoginFailureMessage = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"

private const val PasswordLoginInlineErrorMessage = "\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef"

private const val SecurityTelRequiredOperation = "SecurityTelRequired"

private const val SendSecurityEmailCodeEvent = "SendSecurityEmailCode"

private const val SendSecurityTelCodeEvent = "SendSecurityTelCode"

private const val SendSmsCodeFailureMessage = "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25"

private const val ThirdPartyAuthorizationCancelledCode = "-2"

private const val ThirdPartyAuthorizationDisabledCode = "Disabled"

private const val VerificationCodeFailureMessage = "\u9a8c\u8bc1\u7801\u9519\u8bef"

private const val VerificationCodeLength = 6

private const val VerificationCodeParameter = "Code"

private const val VerificationTypeRequiredOperation = "VerificationTypeRequired"

/**
 * Codes are compared as exact strings, so "1009" matches but "01009" does not.
 */
internal val PasswordLoginInlineErrorCodes: Set<String> = setOf("1009", "1033", "1034")

internal val VolcanoVerificationCheckEvents: Set<String> = setOf(
    CheckSecurityTelCodeEvent,
    CheckSecurityEmailCodeEvent,
)

/**
 * Returns a copy without the "Code" entry. All other params are kept, and the receiver is left
 * unchanged.
 */
internal fun VolcanoNextOperation.withoutVerificationCode(): VolcanoNextOperation =
    copy(params = params - VerificationCodeParameter)

/**
 * Any kind other than Phone maps to the Email side. sendEvent and checkEvent split the same way.
 */
internal fun VolcanoVerificationKind.addressKey(): String =
    if (this == VolcanoVerificationKind.Phone) "Tel" else "Email"

internal fun VolcanoVerificationKind.sendEvent(): String =
    if (this == VolcanoVerificationKind.Phone) SendSecurityTelCodeEvent else SendSecurityEmailCodeEvent

internal fun VolcanoVerificationKind.checkEvent(): String =
    if (this == VolcanoVerificationKind.Phone) CheckSecurityTelCodeEvent else CheckSecurityEmailCodeEvent

/**
 * The send and check events of one channel map to the same kind. Any other event yields null.
 */
private fun VolcanoNextOperation.verificationKindForEvent(): VolcanoVerificationKind? {
    return when (event) {
        SendSecurityTelCodeEvent, CheckSecurityTelCodeEvent -> VolcanoVerificationKind.Phone
        SendSecurityEmailCodeEvent, CheckSecurityEmailCodeEvent -> VolcanoVerificationKind.Email
        else -> null
    }
}

/**
 * True when either the "Tel" or "Email" param holds non-blank text. A missing key counts as empty.
 */
internal fun VolcanoNextOperation.hasVerificationAddress(): Boolean {
    return params[VolcanoVerificationKind.Phone.addressKey()].orEmpty().isNotBlank() ||
        params[VolcanoVerificationKind.Email.addressKey()].orEmpty().isNotBlank()
}

// Raw host/bridge error texts, matched case-insensitively.
internal fun String.isTechnicalLoginErrorMessage(): Boolean {
    // Only the ohos_host_ marker must be at the start; the other markers match anywhere in the
    // text.
    return contains("host call failed:", ignoreCase = true) ||
        contains("account.login_", ignoreCase = true) ||
        contains("NSError-based exception:", ignoreCase = true) ||
        startsWith("ohos_host_", ignoreCase = true)
}

/**
 * Moves to one-key login on the passport phone flow and clears the phone-loading flag. Other state
 * fields are carried over unchanged.
 */
fun AuthUiState.enterOneKeyLogin(info: OneKeyLoginInfo): AuthUiState = copy(
    step = AuthStep.OneKeyLogin,
    phoneFlow = AuthPhoneFlow.Passport,
    maskedOneKeyPhone = info.maskedPhone,
    carrier = info.carrier,
    isLoadingOneKeyPhone = false,
)

/**
 * The masked phone and the carrier must both be non-blank. A whitespace-only value disables
 * one-key login.
 */
internal val OneKeyLoginInfo.canUseOneKeyLogin: Boolean
    get() = maskedPhone.isNotBlank() && carrier.isNotBlank()

/**
 * This when has no else branch, so a new ThirdPartyLoginType will not compile until it is mapped
 * here and in volcanoPendingAgreementAction.
 */
internal val ThirdPartyLoginType.passportPendingAgreementAction: AuthPendingAgreementAction
    get() = when (this) {
        ThirdPartyLoginType.Douyin -> AuthPendingAgreementAction.RequestPassportDouyinLogin
        ThirdPartyLoginType.Feishu -> AuthPendingAgreementAction.RequestPassportFeishuLogin
    }

internal val ThirdPartyLoginType.volcanoPendingAgreementAction: AuthPendingAgreementAction
    get() = when (this) {
        ThirdPartyLoginType.Douyin -> AuthPendingAgreementAction.RequestVolcanoDouyinLogin
        ThirdPartyLoginType.Feishu -> AuthPendingAgreementAction.RequestVolcanoFeishuLogin
    }
