/*
 * Connects the login screen to its state. It picks the agreement dialog's state and shows the
 * dialog, and it saves the privacy consent and runs third-party authorization in a caller-supplied
 * coroutine scope, reporting back through callbacks or the view model. It also lays out the login
 * page for the current step. confirmLegalAgreement and cancelLegalAgreementPreparation act on the
 * same LoginPrivacyConsentCoordinator, and both clear the caller's preparing flag, which
 * legalAgreementStatusDialogState reads as isPreparingPrivacyConsent.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.ui.icons.CozeIcons
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Whether the agreement dialog is hidden, asking for consent, or saving the consent. */
internal enum class LegalAgreementStatusDialogState { Hidden, Confirm, Preparing }

/**
 * Preparing wins over everything else, so the dialog keeps its busy form even after visible drops,
 * and a pending action alone is enough for Confirm. Example: visible false, a pending action set
 * and no preparation gives Confirm; all false or null gives Hidden.
 */
internal fun legalAgreementStatusDialogState(
    visible: Boolean,
    isPreparingPrivacyConsent: Boolean,
    pendingAction: AuthPendingAgreementAction?,
    currentStep: AuthStep,
): LegalAgreementStatusDialogState = when {
    isPreparingPrivacyConsent -> LegalAgreementStatusDialogState.Preparing
    visible || pendingAction != null -> LegalAgreementStatusDialogState.Confirm
    else -> LegalAgreementStatusDialogState.Hidden
}

/**
 * The agreement confirmation asked for before a login path starts: the agreements of the current
 * flow, and the buttons that agree (saving the privacy consent first) or decline.
 */
@Composable
internal fun LegalAgreementStatusDialog(
    state: LegalAgreementStatusDialogState,
    agreementContent: LoginAgreementContent,
    agreements: List<LoginAgreement>,
    onOpenAgreement: (String) -> Unit,
    privacyAgreed: Boolean,
    pendingAction: AuthPendingAgreementAction?,
    onConfirmAgree: () -> Unit,
    onCancelAgree: () -> Unit,
) {
    // The dialog stays shown in both Confirm and Preparing, so it does not close while the consent
    // is being saved. Declining is passed through even while preparing.
    AgreementConfirmDialog(
        visible = state != LegalAgreementStatusDialogState.Hidden,
        prefixText = agreementContent.prefixText,
        agreements = agreements,
        onOpenAgreement = onOpenAgreement,
        onDisagree = onCancelAgree,
        onAgree = {
            // A second tap while the consent is being saved is ignored.
            if (state != LegalAgreementStatusDialogState.Preparing) onConfirmAgree()
        },
    )
}

/** Saves the privacy consent, then either resumes the login path or reports that it failed. */
internal fun confirmLegalAgreement(
    coordinator: LoginPrivacyConsentCoordinator,
    scope: CoroutineScope,
    preparePrivacyConsent: suspend () -> Result<Unit>,
    saveAgreementAction: () -> Unit,
    onPrivacyStillDisagreed: () -> Unit,
    onResetPreparingState: () -> Unit,
) {
    // The call returns at once; the outcome reaches the caller only through the three callbacks.
    scope.launch {
        try {
            // prepare returns a Result. Success resumes the saved login action, and any failure
            // leaves privacy unagreed.
            coordinator.prepare(preparePrivacyConsent)
                .onSuccess { saveAgreementAction() }
                .onFailure { onPrivacyStillDisagreed() }
        } finally {
            // This sits in finally so the preparing flag clears on success, on failure, or when
            // prepare throws or the scope is cancelled. Otherwise the dialog would stay in
            // Preparing and ignore taps on Agree.
            onResetPreparingState()
        }
    }
}

/** Declining ends any consent preparation; the coordinator refuses to start another until reset. */
internal fun cancelLegalAgreementPreparation(
    coordinator: LoginPrivacyConsentCoordinator,
    scope: CoroutineScope,
    resetPreparingState: () -> Unit,
) {
    // Cancellation happens synchronously, before the launched check below runs.
    coordinator.cancel()
    scope.launch {
        // The flag is reset here only when the coordinator no longer reports preparing. If it
        // still does, the finally in confirmLegalAgreement's coroutine clears the flag when that
        // work ends.
        if (!coordinator.isPreparing) resetPreparingState()
    }
}

/**
 * Runs the platform's third-party authorization and hands the code, or the failure, to the view
 * model of the flow that asked for it.
 */
internal fun handleThirdPartyAuthRequest(
    event: AuthUiEffect.RequestThirdPartyAuth,
    viewModel: AuthViewModel,
    scope: CoroutineScope,
    authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
) {
    // event.flow is passed back with the result, so the view model applies the code or the failure
    // to the flow that asked for it.
    scope.launch {
        val result = try {
            authorizeThirdParty(event.type)
        } catch (error: CancellationException) {
            // Cancellation is rethrown, so a cancelled scope ends the coroutine quietly instead of
            // reporting a failed login.
            throw error
        } catch (error: Throwable) {
            // Any other throw joins the same failure path as a failed Result.
            Result.failure(error)
        }
        result
            .onSuccess { code -> viewModel.onThirdPartyAuthCode(event.flow, event.type, code) }
            .onFailure { error ->
                val errorCode = (error as? AuthThirdPartyAuthorizationException)?.errorCode
                // errorCode is set only when the failure is an
                // AuthThirdPartyAuthorizationException and is null otherwise; error.message may
                // also be null.
                viewModel.onThirdPartyAuthFailed(event.flow, event.type, error.message, errorCode)
            }
    }
}

/**
 * The login pages by the current step: landing, one-key, phone, account, account selection and
 * the Volcano verification steps, with the more-options sheet over the landing page.
 */
@Composable
internal fun PhoneLoginDrawerContent(
    uiState: AuthUiState,
    initialStep: AuthStep,
    initialPhoneFlow: AuthPhoneFlow,
    agreementContent: LoginAgreementContent,
    allAgreements: List<LoginAgreement>,
    agreementsAccepted: Boolean,
    openExternalUrl: (String) -> Unit,
    openInSystemBrowser: (String) -> Unit,
    showPassportDouyinLogin: Boolean,
    showPassportLarkLogin: Boolean,
    showVolcanoDouyinLogin: Boolean,
    runWithAgreement: (() -> Unit) -> Unit,
    pendingAgreementAction: MutableState<(() -> Unit)?>,
    onAgreementChanged: (Boolean) -> Unit,
    onLoginWithOneKey: () -> Unit,
    onOpenPhoneLogin: () -> Unit,
    onOpenAccountLogin: () -> Unit,
    onOpenEnterpriseLogin: () -> Unit,
    onShowEmployeeLoginOptions: () -> Unit,
    onOpenVolcanoPhoneLogin: () -> Unit,
    onShowActionSheet: () -> Unit,
    onRequestThirdPartyLogin: (ThirdPartyLoginType) -> Unit,
    onSendSmsCode: (String) -> Unit,
    onResendSecurityPhoneBindingCode: () -> Unit,
    onResendVolcanoVerificationCode: ((Boolean) -> Unit) -> Unit,
    onBack: () -> Unit,
    onPhoneLoginRender: (AuthPhoneFlow, Boolean) -> Unit,
    onVerifyCode: (String, String) -> Unit,
    onClearPasswordLoginError: () -> Unit,
    onLoginWithPassword: (String, String) -> Unit,
    onSelectAccount: (AuthedIdentity) -> Unit,
    onBackToPhoneLogin: () -> Unit,
    onSelectVolcanoVerification: (VolcanoVerificationKind) -> Unit,
    onSubmitVolcanoVerificationCode: (String) -> Unit,
    onDismissActionSheet: () -> Unit,
    onDismissEmployeeActionSheet: () -> Unit,
    onLoginCancelled: () -> Unit,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    pendingConfirmMessage: MutableState<String?>,
    pendingConfirmCallback: MutableState<((Boolean) -> Unit)?>,
    modifier: Modifier = Modifier,
    isPreparingPrivacyConsent: Boolean,
    feedbackHost: @Composable () -> Unit,
) {
    // Either the view model's flag or the caller's agreementsAccepted counts as agreed. Every page
    // and both panels below get this one value.
    val agreed = uiState.agreedToTerms || agreementsAccepted
    // Sending asks the view model for a code; its SmsCodeResult effect completes the callback.
    val sendCode: (String, (Boolean) -> Unit) -> Unit = { phone, onResult ->
        pendingConfirmCallback.value = onResult
        onSendSmsCode(phone)
    }
    // Children stack in order: the step's page, then the two option panels, then the feedback
    // host. Each later child draws over the earlier ones.
    Box(modifier = modifier) {
        when (uiState.currentStep) {
            // Only the landing page treats consent preparation as loading, in addition to global
            // loading.
            AuthStep.Landing -> PassportLandingPage(
                agreed = agreed,
                onAgreedChange = onAgreementChanged,
                onOpenAgreement = openExternalUrl,
                loading = uiState.showGlobalLoading || isPreparingPrivacyConsent,
                showDouyinLogin = showPassportDouyinLogin,
                showLarkLogin = showPassportLarkLogin,
                onPhoneLogin = onOpenPhoneLogin,
                onDouyinLogin = { onRequestThirdPartyLogin(ThirdPartyLoginType.Douyin) },
                onLarkLogin = { onRequestThirdPartyLogin(ThirdPartyLoginType.Feishu) },
                onShowMoreOptions = onShowActionSheet,
                accountUpgradeConfig = uiState.accountUpgradeConfig,
                onAccountUpgradeLogin = onOpenVolcanoPhoneLogin,
            )
            AuthStep.OneKeyLogin -> OneKeyLoginPage(
                agreedToTerms = agreed,
                onAgreedChange = onAgreementChanged,
                onOpenAgreement = openExternalUrl,
                isLoading = uiState.showGlobalLoading,
                maskedPhone = uiState.oneKeyMaskedPhone,
                carrier = uiState.oneKeyCarrier,
                onOneKeyLogin = onLoginWithOneKey,
                onOtherPhoneLogin = onOpenPhoneLogin,
                onBack = onBack,
            )
            // sendCode stores the page's result callback in the single pendingConfirmCallback
            // slot. A second send before the result arrives replaces the first callback.
            AuthStep.PhoneLogin -> PhoneLoginPage(
                phoneFlow = uiState.phoneFlow,
                volcanoPhoneOperation = uiState.volcanoPhoneOperation,
                reportPageRender = onPhoneLoginRender,
                agreedToTerms = agreed,
                onAgreedChange = onAgreementChanged,
                onOpenAgreement = openExternalUrl,
                isSendingCode = uiState.isSendingCode,
                isVerifyingCode = uiState.isLoading,
                onLogin = onVerifyCode,
                onSendCode = sendCode,
                // Only the security phone binding page resends through its own request; its SmsCodeResult completes the callback.
                onResendSecurityPhoneBindingCode = { onResult: (Boolean) -> Unit ->
                    pendingConfirmCallback.value = onResult
                    onResendSecurityPhoneBindingCode()
                }.takeIf {
                    // Outside a Volcano security phone binding the lambda becomes null, so the
                    // page gets no resend callback.
                    uiState.phoneFlow == AuthPhoneFlow.Volcano &&
                        uiState.volcanoPhoneOperation == VolcanoPhoneOperation.SecurityPhoneBinding
                },
                showFeedback = showFeedback,
                onRequireAgreement = runWithAgreement,
                onBack = onBack,
            )
            // The error shown is passwordLoginError's message, or null when there is none;
            // onInputEdited is wired to onClearPasswordLoginError.
            AuthStep.AccountLogin -> AccountLoginPage(
                agreedToTerms = agreed,
                onAgreedChange = onAgreementChanged,
                onOpenAgreement = openExternalUrl,
                isLoading = uiState.isLoading,
                errorMessage = uiState.passwordLoginError?.message,
                onInputEdited = onClearPasswordLoginError,
                onLogin = onLoginWithPassword,
                onRequireAgreement = runWithAgreement,
                onBack = onBack,
            )
            // Back from account selection goes to onBackToPhoneLogin, not to the generic onBack
            // used by the other steps.
            AuthStep.AccountSelect -> AccountSelectPage(
                identityList = uiState.pendingIdentityList,
                maskedPhone = uiState.maskedPhone,
                purpose = uiState.volcanoAccountSelectionPurpose,
                isLoading = uiState.isLoading,
                onSelectAccount = onSelectAccount,
                onBack = onBackToPhoneLogin,
            )
            AuthStep.VolcanoVerificationSelect -> VolcanoVerificationSelectPage(
                operation = uiState.volcanoNextOperation,
                onSelect = onSelectVolcanoVerification,
                onBack = onBack,
            )
            // The resend result callback goes straight to the caller here, not through
            // pendingConfirmCallback as on the phone page.
            AuthStep.VolcanoVerificationCode -> VolcanoVerificationCodePage(
                kind = uiState.volcanoVerificationKind,
                verificationAddress = uiState.verificationAddress,
                isVerifying = uiState.isLoading,
                onSubmit = onSubmitVolcanoVerificationCode,
                onResend = onResendVolcanoVerificationCode,
                onBack = onBack,
            )
        }
        // This panel is composed at every step; only showActionSheet decides whether it is
        // visible. Each panel carries its own agreement row bound to the same agreed value.
        LoginBasicPanel(
            visible = uiState.showActionSheet,
            onDismiss = onDismissActionSheet,
            title = { Text("更多登录方式") },
            actions = listOf(
                LoginPanelAction("账号密码登录", { Icon(CozeIcons.user, null) }, onOpenAccountLogin),
                LoginPanelAction("团队员工登录", { Icon(CozeIcons.users, null) }, onShowEmployeeLoginOptions),
                LoginPanelAction("火山引擎账号登录", { Icon(CozeIcons.volcanoBrandColor, null) }, onOpenVolcanoPhoneLogin),
            ),
            agreedToTerms = agreed,
            onAgreedChange = onAgreementChanged,
            onOpenAgreement = openExternalUrl,
            agreementPrefix = agreementContent.prefixText,
        )
        // This panel opens from the first panel's second action and lists the enterprise login
        // only.
        LoginBasicPanel(
            visible = uiState.showEmployeeActionSheet,
            onDismiss = onDismissEmployeeActionSheet,
            title = { Text("团队员工登录") },
            actions = listOf(
                LoginPanelAction("企业账号登录", { Icon(CozeIcons.users, null) }, onOpenEnterpriseLogin),
            ),
            agreedToTerms = agreed,
            onAgreedChange = onAgreementChanged,
            onOpenAgreement = openExternalUrl,
            agreementPrefix = agreementContent.prefixText,
        )
        // The feedback host fills the whole Box and comes last, so feedback can sit anywhere and
        // draw over the page and both panels.
        Box(Modifier.fillMaxSize()) { feedbackHost() }
    }
}
