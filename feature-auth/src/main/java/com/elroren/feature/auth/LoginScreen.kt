/*
 * Runs the login page: it builds an AuthViewModel for the page, renders its uiState through
 * PhoneLoginDrawerContent, and turns each one-shot uiEffect into a platform callback, feedback
 * message or dialog. A few pieces of page-local state are shared between the effect collector, the
 * drawer and the dialogs: the privacy-consent flag, the "preparing consent" flag, an action
 * waiting for agreement, and a callback waiting for an SMS send result. Login actions pass through
 * runWithAgreement. When the terms are not yet accepted, the action is parked, the agreement
 * dialog is shown, and the action resumes after confirmLegalAgreement calls saveAgreementAction.
 * handleLoginCompletionEffect ends a login by first running initializeLogin, then reporting
 * success or failure.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bytedance.kmp.klay.ui.Klay
import com.bytedance.kmp.klay.vm.VMScope
import com.bytedance.kmp.klay.vm.klayViewModel
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.settings.AppSettingsRepository
import kotlinx.coroutines.delay

/**
 * Several parameters have defaults: openInSystemBrowser falls back to openExternalUrl, and
 * preparePrivacyConsent by default just calls agreePrivacyConsent and succeeds. The three show*
 * flags decide which third-party login requests are carried out and which are turned into a
 * terminal failure.
 */
@Composable
fun LoginScreen(
    authRepository: AuthRepository,
    appSettingsRepository: AppSettingsRepository,
    errorCodeResolver: AuthErrorCodeResolver = AuthErrorCodeResolver.None,
    initialStep: AuthStep = AuthStep.Landing,
    initialPhoneFlow: AuthPhoneFlow = AuthPhoneFlow.Passport,
    loginTracker: AuthLoginTracker,
    authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
    isPrivacyConsentAgreed: () -> Boolean,
    agreePrivacyConsent: () -> Unit,
    disagreePrivacyConsent: () -> Unit,
    openExternalUrl: (String) -> Unit,
    openInSystemBrowser: (String) -> Unit = openExternalUrl,
    launchEnterpriseOAuth: (startUrl: String, onResult: (deviceCode: String) -> Unit) -> Unit,
    showFeedback: (kind: AuthFeedbackKind, message: String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    showPassportDouyinLogin: Boolean = true,
    showPassportLarkLogin: Boolean = true,
    showVolcanoDouyinLogin: Boolean = false,
    icons: AuthLoginIcons,
    initializeLogin: suspend () -> Result<Unit>,
    onPrivacyConsentAgreed: () -> Unit = {},
    onPrivacyConsentDisagreed: () -> Unit = {},
    onLoginSuccess: () -> Unit = {},
    onLoginFailure: (AuthUiEffect.LoginFailure) -> Unit = {},
    onLoginCancelled: () -> Unit = {},
    preparePrivacyConsent: suspend () -> Result<Unit> = {
        agreePrivacyConsent()
        Result.success(Unit)
    },
) {
    // The page is keyed by a LoginPageKey built from initialStep and initialPhoneFlow, and the
    // view model below is requested from VMScope.Current inside it.
    Klay(
        LoginPageKey(
            initialStep = initialStep,
            initialPhoneFlow = initialPhoneFlow,
        ),
        Modifier.fillMaxSize(),
    ) {
        val focusManager = LocalFocusManager.current
        val privacyConsentScope = rememberCoroutineScope()
        // The lambda builds the view model from the screen's dependencies, using the same initial
        // step and phone flow that make up the page key.
        val viewModel by klayViewModel<AuthViewModel>(VMScope.Current) {
            AuthViewModel(
                authRepository = authRepository,
                appSettingsRepository = appSettingsRepository,
                tracker = loginTracker,
                errorCodeResolver = errorCodeResolver,
                initialStep = initialStep,
                initialPhoneFlow = initialPhoneFlow,
            )
        }
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val presentation = oneKeyLoginPresentation(isLoading = uiState.isLoading)
        val agreementContent = uiState.confirmAgreementFlow().loginAgreementContent()
        // The carrier's agreement is included only on the one-key login step, or while a one-key
        // login waits for agreement. For example, a one-key login started from Landing adds the
        // carrier's terms to the dialog. Otherwise the value is null and listOfNotNull drops it.
        val oneKeyCarrierAgreement = when {
            uiState.currentStep == AuthStep.OneKeyLogin ||
                uiState.pendingAgreementAction == AuthPendingAgreementAction.LoginWithOneKey -> uiState.oneKeyCarrier.toCarrierAgreement()
            else -> null
        }
        val allAgreements = agreementContent.agreements + listOfNotNull(oneKeyCarrierAgreement)
        // Seeded once from isPrivacyConsentAgreed() and not re-read afterwards. Only the confirm
        // path below sets it to true.
        val privacyConsentAgreed = remember { mutableStateOf(isPrivacyConsentAgreed()) }
        val privacyConsentCoordinator = remember { LoginPrivacyConsentCoordinator() }
        val isPreparingPrivacyConsent = remember { mutableStateOf(false) }
        val activePrivacyConsentAgreed = privacyConsentAgreed.value
        // Saveable, so the page-view report below is not repeated after the activity is recreated.
        val hasReportedPageEntered = rememberSaveable { mutableStateOf(false) }
        // These two states are handed to the drawer as pendingConfirmMessage and
        // pendingConfirmCallback, so the drawer can fill them. The SmsCodeResult branch then
        // consumes the callback.
        val pendingCredentialPayload = remember { mutableStateOf<String?>(null) }
        val credentialExecutor = remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
        // Holds an action parked by runWithAgreement until the agreement dialog is confirmed (then
        // run) or cancelled (then dropped).
        val pendingAgreementAction = remember { mutableStateOf<(() -> Unit)?>(null) }
        val loginProtectionVisible = remember { mutableStateOf(false) }
        // Effects are handled one at a time in the order they arrive, and the when branches are
        // tried from top to bottom. Because the collector is keyed on viewModel, it restarts only
        // if a different view model instance is supplied.
        LaunchedEffect(viewModel) {
            viewModel.uiEffects.collect { event ->
                when {
                    // A third-party request goes ahead only when its flow and type are enabled by
                    // the show* flags (see isEnabled). A request that is not enabled falls to the
                    // next branch and ends the login with a fixed per-type message.
                    event is AuthUiEffect.RequestThirdPartyAuth && event.isEnabled(
                        showPassportDouyinLogin = showPassportDouyinLogin,
                        showPassportLarkLogin = showPassportLarkLogin,
                        showVolcanoDouyinLogin = showVolcanoDouyinLogin,
                    ) -> {
                        focusManager.clearFocus(force = true)
                        // Uses the composition's coroutine scope, so the authorization is not run
                        // inside this collector.
                        handleThirdPartyAuthRequest(
                            event = event,
                            viewModel = viewModel,
                            scope = privacyConsentScope,
                            authorizeThirdParty = authorizeThirdParty,
                        )
                    }

                    event is AuthUiEffect.RequestThirdPartyAuth -> {
                        onLoginFailure(viewModel.terminalLoginFailure(event.disabledMessage()))
                    }

                    // This branch's condition has side effects: handleLoginCompletionEffect runs
                    // for every effect not matched above, and returns true only for LoginSuccess
                    // and LoginFailure. On success, the 500 ms delay suspends the collector, so
                    // later effects wait until onLoginSuccess has been called.
                    handleLoginCompletionEffect(
                        event = event,
                        viewModel = viewModel,
                        initializeLogin = initializeLogin,
                        onLoginSuccess = {
                            authRepository.cachedUserInfo?.let(loginTracker::reportAuthenticatedUser)
                            loginTracker.resetLoginParams()
                            showFeedback(AuthFeedbackKind.Success, "登录成功")
                            delay(500L)
                            onLoginSuccess()
                        },
                        onLoginFailure = onLoginFailure,
                    ) -> Unit

                    // The launcher gets the login URL and reports a device code back through the
                    // callback, which is forwarded to the view model.
                    event is AuthUiEffect.OpenEnterpriseOAuth -> {
                        launchEnterpriseOAuth(event.loginUrl) {
                            // A blank code counts the same as no code: nothing is submitted.
                            it.takeIf(String::isNotBlank)?.let(viewModel::loginWithEnterpriseAuthCode)
                        }
                    }

                    // The phone page's send callback waits for this result.
                    event is AuthUiEffect.SmsCodeResult -> {
                        // Delivers the result to whichever send callback is waiting and then
                        // clears it, so each callback is answered at most once. If nothing is
                        // waiting, the result is ignored.
                        credentialExecutor.value?.invoke(event.success)
                        credentialExecutor.value = null
                    }

                    // Only raises the flag; the protection dialog further down reads it to decide
                    // whether it is shown.
                    event is AuthUiEffect.OpenLoginProtection -> loginProtectionVisible.value = true

                    event is AuthUiEffect.Error -> showFeedback(AuthFeedbackKind.Error, event.message)

                    event is AuthUiEffect.TextMessage -> showFeedback(AuthFeedbackKind.Text, event.message)

                    event == AuthUiEffect.ClearFocus -> focusManager.clearFocus(force = true)
                }
            }
        }
        // Re-launched whenever consent or the step changes, but the saveable flag makes
        // reportLoginShow run only the first time.
        LaunchedEffect(activePrivacyConsentAgreed, uiState.currentStep) {
            // The page view is reported only once, also across configuration changes.
            if (hasReportedPageEntered.value) return@LaunchedEffect
            loginTracker.reportLoginShow()
            hasReportedPageEntered.value = true
        }
        // Pushes the page's consent flag into the view model at start and on every change, keeping
        // uiState.agreedToTerms in line with the local flag.
        LaunchedEffect(activePrivacyConsentAgreed, viewModel) {
            viewModel.onAgreementChanged(activePrivacyConsentAgreed)
        }

        // Runs the action at once when the terms are accepted; otherwise keeps it and asks for agreement first.
        fun runWithAgreement(action: () -> Unit) {
            // Reads uiState at call time, so the check sees the latest agreedToTerms even when the
            // action comes from a callback created earlier.
            if (uiState.agreedToTerms) {
                action()
            } else {
                pendingAgreementAction.value = action
                viewModel.showAgreementDialog()
            }
        }

        // Makes the supplied icons available to everything in the drawer and dialogs through
        // LocalAuthLoginIcons.
        CompositionLocalProvider(
            LocalAuthLoginIcons provides icons,
        ) {
            // Mutable states are passed as objects rather than values, so the drawer can write the
            // pending agreement action and the SMS confirm callback itself.
            PhoneLoginDrawerContent(
                uiState = uiState,
                initialStep = initialStep,
                initialPhoneFlow = initialPhoneFlow,
                agreementContent = agreementContent,
                allAgreements = allAgreements,
                agreementsAccepted = activePrivacyConsentAgreed,
                openExternalUrl = openExternalUrl,
                openInSystemBrowser = openInSystemBrowser,
                showPassportDouyinLogin = showPassportDouyinLogin,
                showPassportLarkLogin = showPassportLarkLogin,
                showVolcanoDouyinLogin = showVolcanoDouyinLogin,
                runWithAgreement = ::runWithAgreement,
                pendingAgreementAction = pendingAgreementAction,
                onAgreementChanged = viewModel::onAgreementChanged,
                onLoginWithOneKey = viewModel::loginWithOneKey,
                onOpenPhoneLogin = viewModel::openPhoneLoginDirect,
                onOpenAccountLogin = viewModel::openAccountLogin,
                onOpenEnterpriseLogin = viewModel::openEnterpriseLogin,
                onShowEmployeeLoginOptions = viewModel::showEmployeeLoginOptions,
                onOpenVolcanoPhoneLogin = viewModel::openVolcanoPhoneLogin,
                onShowActionSheet = viewModel::showActionSheet,
                onRequestThirdPartyLogin = viewModel::requestPassportThirdPartyLogin,
                onSendSmsCode = viewModel::sendSmsCode,
                onResendSecurityPhoneBindingCode = viewModel::resendSecurityPhoneBindingCode,
                onResendVolcanoVerificationCode = viewModel::resendVolcanoVerificationCode,
                onBack = viewModel::backToLanding,
                onPhoneLoginRender = loginTracker::reportPhoneLoginPageRender,
                onVerifyCode = viewModel::verifyCode,
                onClearPasswordLoginError = viewModel::clearPasswordLoginError,
                onLoginWithPassword = viewModel::loginWithPassword,
                onSelectAccount = viewModel::selectAccount,
                onBackToPhoneLogin = viewModel::backToPhoneLogin,
                onSelectVolcanoVerification = viewModel::selectVolcanoVerification,
                onSubmitVolcanoVerificationCode = viewModel::submitVolcanoVerificationCode,
                onDismissActionSheet = viewModel::dismissActionSheet,
                onDismissEmployeeActionSheet = viewModel::dismissEmployeeActionSheet,
                onLoginCancelled = onLoginCancelled,
                showFeedback = showFeedback,
                pendingConfirmMessage = pendingCredentialPayload,
                pendingConfirmCallback = credentialExecutor,
                modifier = Modifier.fillMaxSize(),
                isPreparingPrivacyConsent = isPreparingPrivacyConsent.value,
                feedbackHost = feedbackHost,
            )
            // Shown after an OpenLoginProtection effect. Opening the browser hides the dialog
            // first, then opens AuthLoginProtectionWebUrl in the system browser.
            VolcanoLoginProtectionDialog(
                visible = loginProtectionVisible.value,
                onDismiss = { loginProtectionVisible.value = false },
                onOpenBrowser = {
                    loginProtectionVisible.value = false
                    openInSystemBrowser(AuthLoginProtectionWebUrl)
                },
            )
            // Confirm sets the preparing flag before calling confirmLegalAgreement, and
            // onResetPreparingState clears it again. Cancel declines consent, closes the dialog,
            // drops any parked action, stops preparation through the same coordinator, and only
            // then calls onPrivacyConsentDisagreed.
            LegalAgreementStatusDialog(
                state = legalAgreementStatusDialogState(
                    visible = uiState.showAgreementConfirmDialog,
                    isPreparingPrivacyConsent = isPreparingPrivacyConsent.value,
                    pendingAction = uiState.pendingAgreementAction,
                    currentStep = uiState.currentStep,
                ),
                agreementContent = agreementContent,
                agreements = allAgreements,
                onOpenAgreement = openExternalUrl,
                privacyAgreed = privacyConsentAgreed.value,
                pendingAction = uiState.pendingAgreementAction,
                onConfirmAgree = {
                    isPreparingPrivacyConsent.value = true
                    confirmLegalAgreement(
                        coordinator = privacyConsentCoordinator,
                        scope = privacyConsentScope,
                        preparePrivacyConsent = preparePrivacyConsent,
                        saveAgreementAction = {
                            privacyConsentAgreed.value = true
                            onPrivacyConsentAgreed()
                            // Resumes the login path that asked for the agreement: the view model's, or the page's
                            // action runWithAgreement keeps.
                            viewModel.confirmAgreementDialog()
                            pendingAgreementAction.value?.also { pendingAgreementAction.value = null }?.invoke()
                        },
                        onPrivacyStillDisagreed = {
                            onPrivacyConsentDisagreed()
                        },
                        onResetPreparingState = {
                            isPreparingPrivacyConsent.value = false
                        },
                    )
                },
                onCancelAgree = {
                    disagreePrivacyConsent()
                    viewModel.dismissAgreementDialog()
                    pendingAgreementAction.value = null
                    cancelLegalAgreementPreparation(
                        coordinator = privacyConsentCoordinator,
                        scope = privacyConsentScope,
                        resetPreparingState = {
                            isPreparingPrivacyConsent.value = false
                        },
                    )
                    onPrivacyConsentDisagreed()
                },
            )
        }
    }
}

/**
 * Maps a request to its show* flag. A Passport request follows its own Douyin or Lark flag; a
 * Volcano request only allows Douyin, and Feishu is always false there.
 */
private fun AuthUiEffect.RequestThirdPartyAuth.isEnabled(
    showPassportDouyinLogin: Boolean,
    showPassportLarkLogin: Boolean,
    showVolcanoDouyinLogin: Boolean,
): Boolean = when (flow) {
    AuthThirdPartyFlow.Passport -> when (type) {
        ThirdPartyLoginType.Douyin -> showPassportDouyinLogin
        ThirdPartyLoginType.Feishu -> showPassportLarkLogin
    }

    AuthThirdPartyFlow.Volcano -> when (type) {
        ThirdPartyLoginType.Douyin -> showVolcanoDouyinLogin
        ThirdPartyLoginType.Feishu -> false
    }
}

/**
 * The text used for the terminal failure when isEnabled returns false, chosen only by the login
 * type.
 */
private fun AuthUiEffect.RequestThirdPartyAuth.disabledMessage(): String = when (type) {
    ThirdPartyLoginType.Douyin -> "当前平台暂不支持抖音登录"
    ThirdPartyLoginType.Feishu -> "当前平台暂不支持飞书登录"
}

/**
 * Handles the effects that end a login attempt. Returns true when [event] was consumed here.
 */
suspend fun handleLoginCompletionEffect(
    event: AuthUiEffect,
    viewModel: AuthViewModel,
    initializeLogin: suspend () -> Result<Unit>,
    onLoginSuccess: suspend () -> Unit,
    onLoginFailure: (AuthUiEffect.LoginFailure) -> Unit,
): Boolean {
    // Login is not reported as successful until initializeLogin succeeds. If it fails, the
    // exception's message is used, or a fixed fallback when there is none, and the failure is
    // wrapped by terminalLoginFailure.
    if (event == AuthUiEffect.LoginSuccess) {
        val result = initializeLogin()
        if (result.isSuccess) {
            onLoginSuccess()
        } else {
            val message = result.exceptionOrNull()?.message ?: "账号初始化失败，请重试"
            onLoginFailure(viewModel.terminalLoginFailure(message))
        }
        return true
    }
    // A LoginFailure from the view model is passed on unchanged.
    if (event is AuthUiEffect.LoginFailure) {
        onLoginFailure(event)
        return true
    }
    // Returning false lets the caller's when go on to its remaining branches.
    return false
}
