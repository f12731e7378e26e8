/*
 * Runs a login screen. One AuthUiState lives in a StateFlow that every handler changes through
 * updateState, and one-shot AuthUiEffect values such as errors, success or external auth requests
 * go out through a SharedFlow. Entry points that start a login first pass requestAgreement, which
 * parks the action until confirmAgreementDialog replays its private Agreed counterpart. One-key,
 * SMS, enterprise, third-party, Volcano account and successful password results end in
 * handleLoginResult, which branches on the result's state string into success, account selection
 * or a Volcano follow-up step such as code entry or phone binding. Top-level helpers map
 * verification kinds to server event names and parameter keys.
 */
package com.elroren.feature.auth

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.auth.AccountSelectionType
import com.elroren.domain.auth.AccountSwitchSessionExpiredException
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.domain.settings.AppSettingsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The defaults let it run without tracking or error-code resolution. initialStep and
 * initialPhoneFlow only seed the first state; every later change comes from the handlers below.
 */
class AuthViewModel(
    internal val authRepository: AuthRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val tracker: AuthLoginTracker = NoopAuthLoginTracker,
    private val errorCodeResolver: AuthErrorCodeResolver = AuthErrorCodeResolver.None,
    initialStep: AuthStep = AuthStep.Landing,
    initialPhoneFlow: AuthPhoneFlow = AuthPhoneFlow.Passport,
) : KlayViewModel() {

    /**
     * Single source of UI truth; it is written only by updateState, which replaces the whole value
     * with a reducer's copy.
     */
    private val mutableUiState = MutableStateFlow(
        AuthUiState(
            currentStep = initialStep,
            phoneFlow = initialPhoneFlow,
        ),
    )
    val uiState: StateFlow<AuthUiState> = mutableUiState.asStateFlow()

    /**
     * Assigned only when canUseOneKeyLogin holds (see loadOneKeyLoginInfo), so a non-null value is
     * usable and lets later calls skip the repository.
     */
    private var oneKeyLoginInfo: OneKeyLoginInfo? = null
    /**
     * Kept so that preloadOneKeyLogin does not start a second load while one runs, and so that
     * awaitOneKeyLoginInfo can join it instead of calling the repository again.
     */
    private var oneKeyLoginPreloadJob: Job? = null
    /**
     * Read once at construction. terminalIdentityChanged compares it with the cached user at
     * failure time, and a blank id counts as absent.
     */
    private val initialUserId = authRepository.cachedUserInfo?.userId?.takeIf { it.isNotBlank() }

    /**
     * Created with no replay and no buffer. emit therefore suspends until current collectors take
     * the value, and an effect sent while nothing collects is lost; effects are one-shot and are
     * not mirrored in state.
     */
    internal val mutableUiEffects = MutableSharedFlow<AuthUiEffect>()
    val uiEffects: SharedFlow<AuthUiEffect> = mutableUiEffects.asSharedFlow()

    /**
     * Starts the upgrade-config load in the background when the view model is created; it does not
     * block the other handlers.
     */
    override fun onCreated() {
        super.onCreated()
        loadAccountUpgradeConfig()
    }

    fun onAgreementChanged(
        agreed: Boolean,
    ) {
        // Only records the checkbox. requestAgreement and ensureAgreement read this flag to decide
        // whether an action may go ahead.
        updateState { currentState ->
            currentState.copy(
                agreedToTerms = agreed,
            )
        }
    }

    fun preloadOneKeyLogin() {
        // Repeated calls do nothing while a load is active or once usable info is cached. A failed
        // or unusable load leaves the cache null, so a later call tries again.
        if (oneKeyLoginInfo != null || oneKeyLoginPreloadJob?.isActive == true) {
            return
        }
        oneKeyLoginPreloadJob = viewModelScope.launch {
            loadOneKeyLoginInfo()
        }
    }

    fun openPhoneLogin() {
        // A false return means requestAgreement has parked this action and shown the dialog;
        // confirmAgreementDialog later calls the Agreed variant directly. The other public/Agreed
        // pairs below work the same way.
        if (!requestAgreement(AuthPendingAgreementAction.OpenPhoneLogin)) return
        openPhoneLoginAgreed()
    }

    private fun openPhoneLoginAgreed() {
        // The loading flag is raised before the launch so the screen shows progress while the
        // one-key info is awaited; both branches below clear it.
        updateState { currentState ->
            currentState.copy(isLoading = true)
        }
        viewModelScope.launch {
            val oneKeyResult = awaitOneKeyLoginInfo()
            updateState { currentState ->
                val info = oneKeyResult.getOrNull()
                // Falls back to the plain SMS phone step when the lookup failed, returned null, or
                // lacks a masked phone or carrier. Clearing verificationAddress makes verifyCode
                // reject codes until a fresh SMS is sent.
                if (info != null && info.canUseOneKeyLogin) {
                    tracker.updateLoginParams("one_key_login", null, "passport")
                    currentState.enterOneKeyLogin(info).copy(
                        showActionSheet = false,
                        showEmployeeActionSheet = false,
                        isLoading = false,
                    )
                } else {
                    tracker.updateLoginParams("phone", null, "passport")
                    currentState.copy(
                        currentStep = AuthStep.PhoneLogin,
                        showActionSheet = false,
                        showEmployeeActionSheet = false,
                        phoneFlow = AuthPhoneFlow.Passport,
                        isLoading = false,
                        verificationAddress = "",
                    )
                }
            }
        }
    }

    /**
     * The order matters: use the cache, else wait for a running preload and look again, else load
     * now. For example, a preload that finishes with unusable info leaves the cache null, so a
     * second repository call is made here.
     */
    private suspend fun awaitOneKeyLoginInfo(): Result<OneKeyLoginInfo> {
        oneKeyLoginInfo?.let { return Result.success(it) }
        oneKeyLoginPreloadJob?.takeIf { it.isActive }?.join()
        oneKeyLoginInfo?.let { return Result.success(it) }
        return loadOneKeyLoginInfo()
    }

    private suspend fun loadOneKeyLoginInfo(): Result<OneKeyLoginInfo> {
        val result = try {
            // A thrown exception becomes a failed Result, so callers see one shape. The result is
            // returned even when unusable, and openPhoneLoginAgreed checks canUseOneKeyLogin
            // again.
            authRepository.initOneKeyLogin()
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Only usable one-key info is cached
        result.getOrNull()
            ?.takeIf { it.canUseOneKeyLogin }
            ?.let { oneKeyLoginInfo = it }
        return result
    }

    fun openPhoneLoginDirect() {
        if (!requestAgreement(AuthPendingAgreementAction.OpenPhoneLoginDirect)) return
        openPhoneLoginDirectAgreed()
    }

    private fun openPhoneLoginDirectAgreed() {
        // Unlike openPhoneLoginAgreed, this never tries one-key login, and it records the phone
        // method without the extra tracking arguments.
        tracker.updateLoginParams("phone")
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.PhoneLogin,
                showActionSheet = false,
                showEmployeeActionSheet = false,
                phoneFlow = AuthPhoneFlow.Passport,
                verificationAddress = "",
            )
        }
    }

    fun openAccountLogin() {
        if (!requestAgreement(AuthPendingAgreementAction.OpenAccountLogin)) return
        openAccountLoginAgreed()
    }

    private fun openAccountLoginAgreed() {
        // Clearing passwordLoginError on entry keeps an error from an earlier attempt off the
        // fresh form.
        tracker.updateLoginParams("team", null, "passport")
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.AccountLogin,
                showActionSheet = false,
                showEmployeeActionSheet = false,
                passwordLoginError = null,
            )
        }
    }

    fun openVolcanoPhoneLogin() {
        if (!requestAgreement(AuthPendingAgreementAction.OpenVolcanoPhoneLogin)) return
        openVolcanoPhoneLoginAgreed()
    }

    private fun openVolcanoPhoneLoginAgreed() {
        enterVolcanoPhoneLogin()
    }

    /**
     * Shared entry to the Volcano phone step. It resets the next operation, verification kind and
     * address so no earlier Volcano step leaks in. handleLoginResult passes DouyinRegistration
     * with its terminal flag; user-started calls keep the defaults (SMS login, non-terminal).
     */
    private fun enterVolcanoPhoneLogin(
        operation: VolcanoPhoneOperation = VolcanoPhoneOperation.PhoneSmsLogin,
        pendingTerminalFailure: Boolean = false,
    ) {
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.PhoneLogin,
                showActionSheet = false,
                showEmployeeActionSheet = false,
                phoneFlow = AuthPhoneFlow.Volcano,
                volcanoPhoneOperation = operation,
                volcanoNextOperation = null,
                volcanoVerificationKind = null,
                volcanoPendingTerminalFailure = pendingTerminalFailure,
                verificationAddress = "",
            )
        }
    }

    fun showActionSheet() {
        updateState { currentState ->
            currentState.copy(showActionSheet = true)
        }
    }

    fun dismissActionSheet() {
        updateState { currentState ->
            currentState.copy(showActionSheet = false)
        }
    }

    fun showEmployeeLoginOptions() {
        // Opening the employee sheet also closes the main one, so at most one sheet is shown.
        updateState { currentState ->
            currentState.copy(
                showActionSheet = false,
                showEmployeeActionSheet = true,
            )
        }
    }

    fun dismissEmployeeActionSheet() {
        updateState { currentState ->
            currentState.copy(showEmployeeActionSheet = false)
        }
    }

    fun showAgreementDialog() {
        // Clears pendingAgreementAction, so confirming this dialog only sets agreedToTerms and
        // starts nothing.
        updateState { currentState ->
            currentState.copy(
                showActionSheet = false,
                showEmployeeActionSheet = false,
                showAgreementConfirmDialog = true,
                pendingAgreementAction = null,
            )
        }
    }

    fun openEnterpriseLogin() {
        if (!requestAgreement(AuthPendingAgreementAction.OpenEnterpriseLogin)) return
        openEnterpriseLoginAgreed()
    }

    private fun openEnterpriseLoginAgreed() {
        tracker.updateLoginParams("org")
        updateState { currentState ->
            currentState.copy(
                showActionSheet = false,
                showEmployeeActionSheet = false,
            )
        }
        // emit is suspending, hence the launch. The URL is read from the repository when the
        // effect is built.
        viewModelScope.launch {
            mutableUiEffects.emit(AuthUiEffect.OpenEnterpriseOAuth(authRepository.enterpriseOAuthLoginUrl))
        }
    }

    fun confirmAgreementDialog() {
        // Read before the reset below clears it. State is updated first so that the replayed
        // action sees agreedToTerms true and the flags it sets are not overwritten afterwards.
        val pendingAction = uiState.value.pendingAgreementAction
        updateState { currentState ->
            currentState.copy(
                showAgreementConfirmDialog = false,
                pendingAgreementAction = null,
                agreedToTerms = true,
            )
        }
        // Each case calls the Agreed variant and so skips requestAgreement. A null action, from
        // showAgreementDialog or ensureAgreement, starts nothing.
        when (pendingAction) {
            AuthPendingAgreementAction.OpenPhoneLogin -> openPhoneLoginAgreed()
            AuthPendingAgreementAction.OpenPhoneLoginDirect -> openPhoneLoginDirectAgreed()
            AuthPendingAgreementAction.OpenAccountLogin -> openAccountLoginAgreed()
            AuthPendingAgreementAction.OpenVolcanoPhoneLogin -> openVolcanoPhoneLoginAgreed()
            AuthPendingAgreementAction.OpenEnterpriseLogin -> openEnterpriseLoginAgreed()
            AuthPendingAgreementAction.LoginWithOneKey -> loginWithOneKeyAgreed()
            AuthPendingAgreementAction.RequestPassportDouyinLogin -> {
                requestPassportThirdPartyLoginAgreed(ThirdPartyLoginType.Douyin)
            }
            AuthPendingAgreementAction.RequestPassportFeishuLogin -> {
                requestPassportThirdPartyLoginAgreed(ThirdPartyLoginType.Feishu)
            }
            AuthPendingAgreementAction.RequestVolcanoDouyinLogin -> {
                requestVolcanoThirdPartyLoginAgreed(ThirdPartyLoginType.Douyin)
            }
            AuthPendingAgreementAction.RequestVolcanoFeishuLogin -> {
                requestVolcanoThirdPartyLoginAgreed(ThirdPartyLoginType.Feishu)
            }
            null -> Unit
        }
    }

    fun dismissAgreementDialog() {
        // Dropping the pending action means a later confirm will not run it.
        updateState { currentState ->
            currentState.copy(
                showAgreementConfirmDialog = false,
                pendingAgreementAction = null,
            )
        }
    }

    fun backToLanding() {
        // Resets the Volcano step data and errors but keeps phoneFlow and volcanoPhoneOperation,
        // which the next entry point overwrites.
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.Landing,
                volcanoNextOperation = null,
                volcanoVerificationKind = null,
                volcanoPendingTerminalFailure = false,
                verificationAddress = "",
                passwordLoginError = null,
            )
        }
    }

    fun backToPhoneLogin() {
        // Keeps the current phone flow and operation so the user can retry on the same phone step;
        // only the follow-up operation and address are cleared.
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.PhoneLogin,
                volcanoNextOperation = null,
                volcanoVerificationKind = null,
                volcanoPendingTerminalFailure = false,
                verificationAddress = "",
            )
        }
    }

    fun selectVolcanoVerification(
        kind: VolcanoVerificationKind,
    ) {
        val operation = uiState.value.volcanoNextOperation ?: return
        // Acts only while the server waits for a verification choice and no request is in flight.
        if (
            operation.name != "VerificationTypeRequired" ||
            uiState.value.isLoading
        ) {
            return
        }
        // If the operation already carries a check event, the server has a code pending. The
        // chosen kind is then ignored, and the code screen opens with the address taken from the
        // operation.
        if (operation.event in VolcanoVerificationCheckEvents) {
            openVolcanoVerificationCode(operation)
            return
        }
        // Example: kind Phone with params holding "Tel" gives event SendSecurityTelCode and params
        // containing only that Tel entry. A missing or blank address hands the step to login
        // protection instead.
        val addressKey = if (kind == VolcanoVerificationKind.Phone) "Tel" else "Email"
        val address = operation.params[addressKey].orEmpty()
        if (address.isBlank()) {
            viewModelScope.launch {
                mutableUiEffects.emit(AuthUiEffect.OpenLoginProtection(operation.name))
            }
            return
        }
        val sendEvent = if (kind == VolcanoVerificationKind.Phone) {
            "SendSecurityTelCode"
        } else {
            "SendSecurityEmailCode"
        }
        continueVolcanoOperation(
            operation = operation.copy(
                event = sendEvent,
                params = mapOf(addressKey to address),
            ),
            verificationKind = kind,
            verificationAddress = address,
        )
    }

    fun beginSecurityPhoneBinding(
        phoneNumber: String,
    ) {
        val currentState = uiState.value
        // All guards must pass: nothing is already sending, the state is in the binding operation
        // that handleVolcanoPendingOperation sets for SecurityTelRequired, and the number is
        // non-blank. Otherwise the call does nothing.
        if (
            currentState.isSendingCode ||
            currentState.volcanoPhoneOperation != VolcanoPhoneOperation.SecurityPhoneBinding ||
            currentState.volcanoNextOperation?.name != "SecurityTelRequired" ||
            phoneNumber.isBlank()
        ) {
            return
        }
        updateState { state ->
            state.copy(isSendingCode = true)
        }
        viewModelScope.launch {
            val result = authRepository.sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber)
            updateState { state ->
                state.copy(isSendingCode = false)
            }
            // The number is stored only on success, and verifyCode later requires its address to
            // match it. On failure, Error is emitted before SmsCodeResult(false), so collectors
            // see the message first.
            if (result.isSuccess) {
                updateState { state ->
                    state.copy(
                        verificationAddress = phoneNumber,
                    )
                }
                mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(true))
            } else {
                val message = result.exceptionOrNull()?.let { error ->
                    userFacingLoginErrorMessage(error, "发送验证码失败")
                } ?: "发送验证码失败"
                mutableUiEffects.emit(AuthUiEffect.Error(message))
                mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(false))
            }
        }
    }

    fun resendSecurityPhoneBindingCode() {
        // Reuses the number stored by the last successful send, so it works only after
        // beginSecurityPhoneBinding has succeeded once.
        val currentState = uiState.value
        if (
            currentState.isSendingCode ||
            currentState.volcanoPhoneOperation != VolcanoPhoneOperation.SecurityPhoneBinding ||
            currentState.volcanoNextOperation?.name != "SecurityTelRequired" ||
            currentState.verificationAddress.isBlank()
        ) {
            return
        }
        beginSecurityPhoneBinding(currentState.verificationAddress)
    }

    fun resendVolcanoVerificationCode() {
        // For callers that do not need the outcome.
        resendVolcanoVerificationCode(onDone = {})
    }

    fun resendVolcanoVerificationCode(
        onDone: (Boolean) -> Unit,
    ) {
        val currentState = uiState.value
        val kind = currentState.volcanoVerificationKind
        // onDone(false) reports a rejection by these guards. After a real send, onDone receives
        // whether the server now waits for the code (see continueVolcanoOperation).
        if (
            kind == null ||
            currentState.isLoading ||
            currentState.volcanoNextOperation?.name != "VerificationTypeRequired" ||
            currentState.verificationAddress.isBlank()
        ) {
            onDone(false)
            return
        }
        // Rebuilds the request from the stored operation with the kind's send event and only its
        // address. For example, Email with "a@b" gives SendSecurityEmailCode and params mapping
        // Email to "a@b".
        val operation = currentState.volcanoNextOperation?.copy(
            event = kind.sendEvent(),
            params = mapOf(kind.addressKey() to currentState.verificationAddress),
        ) ?: return
        continueVolcanoOperation(operation, kind, currentState.verificationAddress, onDone)
    }

    fun submitVolcanoVerificationCode(
        code: String,
    ) {
        val currentState = uiState.value
        val kind = currentState.volcanoVerificationKind ?: return
        // The code must be exactly 6 characters. A shorter or longer code, a missing kind or a
        // blank address is ignored without feedback.
        if (
            currentState.isLoading ||
            currentState.volcanoNextOperation?.name != "VerificationTypeRequired" ||
            code.length != 6 ||
            currentState.verificationAddress.isBlank()
        ) {
            return
        }
        // Carries the address plus Code. continueVolcanoOperation strips Code again before storing
        // the operation in state.
        val operation = currentState.volcanoNextOperation?.copy(
            event = kind.checkEvent(),
            params = mapOf(
                kind.addressKey() to currentState.verificationAddress,
                "Code" to code,
            ),
        ) ?: return
        continueVolcanoOperation(operation, kind, currentState.verificationAddress)
    }

    fun loginWithOneKey() {
        if (!requestAgreement(AuthPendingAgreementAction.LoginWithOneKey)) return
        loginWithOneKeyAgreed()
    }

    private fun loginWithOneKeyAgreed() {
        updateState { currentState ->
            currentState.copy(isLoading = true)
        }
        // On failure the user is moved to the SMS phone step with an error. Success goes through
        // handleLoginResult with the masked phone shown on the one-key screen.
        viewModelScope.launch {
            val result = authRepository.loginWithOneKey()
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            result.onFailure {
                mutableUiEffects.emit(AuthUiEffect.Error("一键登录失败"))
                updateState { currentState ->
                    currentState.copy(currentStep = AuthStep.PhoneLogin)
                }
                return@launch
            }
            handleLoginResult(
                result = result,
                authenticatedMaskedPhone = uiState.value.oneKeyMaskedPhone,
                terminalFailure = false,
            )
        }
    }

    fun requestPassportThirdPartyLogin(
        type: ThirdPartyLoginType,
    ) {
        if (!requestAgreement(type.passportPendingAgreementAction)) return
        requestPassportThirdPartyLoginAgreed(type)
    }

    private fun requestPassportThirdPartyLoginAgreed(
        type: ThirdPartyLoginType,
    ) {
        // isLoading stays true until the host reports back through onThirdPartyAuthCode or
        // onThirdPartyAuthFailed, and both of them clear it.
        updateState { currentState ->
            currentState.copy(isLoading = true)
        }
        viewModelScope.launch {
            mutableUiEffects.emit(AuthUiEffect.RequestThirdPartyAuth(AuthThirdPartyFlow.Passport, type))
        }
    }

    fun requestVolcanoThirdPartyLogin(
        type: ThirdPartyLoginType,
    ) {
        if (!requestAgreement(type.volcanoPendingAgreementAction)) return
        requestVolcanoThirdPartyLoginAgreed(type)
    }

    private fun requestVolcanoThirdPartyLoginAgreed(
        type: ThirdPartyLoginType,
    ) {
        // Unlike the Passport variant, this also closes both sheets.
        updateState { currentState ->
            currentState.copy(
                showActionSheet = false,
                showEmployeeActionSheet = false,
                isLoading = true,
            )
        }
        viewModelScope.launch {
            mutableUiEffects.emit(AuthUiEffect.RequestThirdPartyAuth(AuthThirdPartyFlow.Volcano, type))
        }
    }

    fun onThirdPartyAuthFailed(
        flow: AuthThirdPartyFlow,
        type: ThirdPartyLoginType,
        message: String?,
        errorCode: String?,
    ) {
        updateState { currentState ->
            currentState.copy(
                isLoading = false,
            )
        }
        // Example: Passport with Feishu and code "5" gives "PassportLarkAuthFailed_5"; Volcano
        // with Douyin and a null code gives "VolcanoDouyinAuthFailed_Unknown", with the middle
        // part taken from the enum constant name.
        val event = when (flow) {
            AuthThirdPartyFlow.Passport -> when (type) {
                ThirdPartyLoginType.Douyin -> "PassportDouyinAuthFailed_${errorCode ?: "Unknown"}"
                ThirdPartyLoginType.Feishu -> "PassportLarkAuthFailed_${errorCode ?: "Unknown"}"
            }
            AuthThirdPartyFlow.Volcano -> "Volcano${type.name}AuthFailed_${errorCode ?: "Unknown"}"
        }
        tracker.reportLoginAction(
            actionType = "login_error",
            errorCode = event,
        )
        viewModelScope.launch {
            // In this handler a third-party failure ends as a terminal LoginFailure, and a null or
            // blank message is replaced by the fixed fallback text.
            mutableUiEffects.emit(terminalLoginFailure(message?.takeIf { it.isNotBlank() } ?: "三方登录失败，请稍后重试"))
        }
    }

    fun onThirdPartyAuthCode(
        flow: AuthThirdPartyFlow,
        type: ThirdPartyLoginType,
        code: String,
    ) {
        viewModelScope.launch {
            when (flow) {
                AuthThirdPartyFlow.Passport -> {
                    // A blank code stops only non-Feishu Passport logins; a blank Feishu code is
                    // still passed to the repository.
                    if (code.isBlank() && type != ThirdPartyLoginType.Feishu) {
                        updateState { state -> state.copy(isLoading = false) }
                        mutableUiEffects.emit(AuthUiEffect.Error("获取抖音授权码失败，请稍后重试"))
                        return@launch
                    }
                    val result = authRepository.loginWithPassportThirdParty(type, code)
                    updateState { state -> state.copy(isLoading = false) }
                    handleLoginResult(result, authenticatedMaskedPhone = "", terminalFailure = false)
                }
                AuthThirdPartyFlow.Volcano -> {
                    if (code.isBlank()) {
                        updateState { state -> state.copy(isLoading = false) }
                        mutableUiEffects.emit(
                            AuthUiEffect.Error(
                                if (type == ThirdPartyLoginType.Feishu) {
                                    "获取飞书授权码失败，请稍后重试"
                                } else {
                                    "获取抖音授权码失败，请稍后重试"
                                },
                            ),
                        )
                        return@launch
                    }
                    // Raises loading again and clears the pending terminal flag, so a failure of
                    // this fresh login stays recoverable; handleLoginResult also gets
                    // terminalFailure false.
                    updateState { state ->
                        state.copy(
                            isLoading = true,
                            volcanoPendingTerminalFailure = false,
                        )
                    }
                    val result = when (type) {
                        ThirdPartyLoginType.Douyin -> authRepository.loginWithVolcanoDouyin(code)
                        // Volcano Feishu yields a failed Result here, which handleLoginResult
                        // turns into an Error effect like any other failure.
                        ThirdPartyLoginType.Feishu -> Result.failure(IllegalStateException("暂不支持火山飞书登录"))
                    }
                    updateState { state -> state.copy(isLoading = false) }
                    handleLoginResult(result, authenticatedMaskedPhone = "", terminalFailure = false)
                }
            }
        }
    }

    fun sendSmsCode(
        phoneNumber: String,
    ) {
        // The flow is read before the launch, so the endpoint is fixed at tap time even if the
        // flow changes during the request.
        val flow = uiState.value.phoneFlow
        updateState { currentState ->
            currentState.copy(
                isSendingCode = true,
            )
        }
        viewModelScope.launch {
            val result = when (flow) {
                AuthPhoneFlow.Passport -> authRepository.sendPassportSmsCode(phoneNumber)
                AuthPhoneFlow.Volcano -> authRepository.sendVolcanoSmsCode(phoneNumber)
            }
            updateState { currentState ->
                currentState.copy(
                    isSendingCode = false,
                )
            }
            // verificationAddress is set only on success; it is the value that verifyCode checks
            // its argument against.
            if (result.isSuccess) {
                updateState { currentState ->
                    currentState.copy(
                        verificationAddress = phoneNumber,
                    )
                }
                mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(true))
            } else {
                val message = result.exceptionOrNull()?.let { error ->
                    userFacingLoginErrorMessage(error, "发送验证码失败")
                } ?: "发送验证码失败"
                mutableUiEffects.emit(AuthUiEffect.Error(message))
                mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(false))
            }
        }
    }

    fun verifyCode(
        verificationAddress: String,
        code: String,
    ) {
        // Rejects codes for a number with no successful send recorded, or for a number edited
        // after sending. Example: state address "x" with argument "y" emits an error and makes no
        // request.
        if (verificationAddress.isBlank() || verificationAddress != uiState.value.verificationAddress) {
            viewModelScope.launch {
                mutableUiEffects.emit(AuthUiEffect.Error("请重新获取验证码"))
            }
            return
        }
        updateState { currentState ->
            currentState.copy(
                isLoading = true,
            )
        }
        viewModelScope.launch {
            val flow = uiState.value.phoneFlow
            // The failure is terminal only for Volcano registration or security binding entered
            // with the terminal flag; plain Volcano SMS login failures stay recoverable.
            val pendingTerminalFailure = flow == AuthPhoneFlow.Volcano &&
                uiState.value.volcanoPhoneOperation != VolcanoPhoneOperation.PhoneSmsLogin &&
                uiState.value.volcanoPendingTerminalFailure
            val result = when (flow) {
                AuthPhoneFlow.Passport -> authRepository.verifyPassportCode(code)
                // The operation picks the repository call. Registration and binding also need the
                // number, while plain SMS login needs only the code.
                AuthPhoneFlow.Volcano -> when (uiState.value.volcanoPhoneOperation) {
                    VolcanoPhoneOperation.PhoneSmsLogin -> authRepository.verifyVolcanoSmsCode(code)
                    VolcanoPhoneOperation.DouyinRegistration -> {
                        authRepository.registerVolcanoDouyinWithSmsCode(verificationAddress, code)
                    }
                    VolcanoPhoneOperation.SecurityPhoneBinding -> {
                        authRepository.completeVolcanoSecurityPhoneBinding(verificationAddress, code)
                    }
                }
            }
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            handleLoginResult(
                result = result,
                authenticatedMaskedPhone = when (uiState.value.phoneFlow) {
                    AuthPhoneFlow.Passport -> authRepository.maskedPhone
                    AuthPhoneFlow.Volcano -> verificationAddress
                },
                terminalFailure = pendingTerminalFailure,
                failureMessageOverride = if (flow == AuthPhoneFlow.Passport) "验证码错误" else null,
            )
        }
    }

    fun loginWithPassword(
        account: String,
        password: String,
    ) {
        // Uses ensureAgreement, which shows the dialog without parking the login, so the user must
        // submit again after confirming.
        if (!ensureAgreement()) return
        updateState { currentState ->
            currentState.copy(
                isLoading = true,
                passwordLoginError = null,
            )
        }
        viewModelScope.launch {
            // The result goes to handlePasswordLoginResult, which reports failures inline in state
            // rather than as an effect.
            val result = authRepository.loginWithPassword(account, password)
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            handlePasswordLoginResult(
                result = result,
                authenticatedMaskedPhone = "",
            )
        }
    }

    fun clearPasswordLoginError() {
        updateState { currentState ->
            currentState.copy(passwordLoginError = null)
        }
    }

    fun loginWithEnterpriseAuthCode(
        code: String,
    ) {
        // No agreement check here; this only handles a code returned to the screen and goes
        // straight to the repository.
        updateState { currentState ->
            currentState.copy(
                isLoading = true,
            )
        }
        viewModelScope.launch {
            val result = authRepository.loginWithEnterpriseAuthCode(code)
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            handleLoginResult(
                result = result,
                authenticatedMaskedPhone = "",
                terminalFailure = false,
            )
        }
    }

    fun selectAccount(
        trn: String,
    ) {
        // Matches either trn or toUserId. An unknown id ends the flow with a terminal failure.
        val account = uiState.value.pendingIdentityList.firstOrNull {
            it.trn == trn || it.toUserId == trn
        } ?: run {
            viewModelScope.launch {
                emitTerminalLoginFailure("登录失败，请重试", terminalIdentityChanged())
            }
            return
        }
        selectAccount(account)
    }

    fun selectAccount(
        account: AuthedIdentity,
    ) {
        // Volcano identities go through selectVolcanoAccount. Any other identity without a
        // secUserId cannot be switched, so the user is sent to Volcano phone login.
        if (account.selectionType == AccountSelectionType.Volcano) {
            selectVolcanoAccount(account)
            return
        }
        if (account.secUserId.isBlank()) {
            enterVolcanoPhoneLogin()
            return
        }
        updateState { currentState ->
            currentState.copy(
                isLoading = true,
            )
        }
        viewModelScope.launch {
            val result = authRepository.switchPassportAccount(account)
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            // Success needs both a successful Result and the state "LoggedIn". Any other outcome
            // counts as failure here and is not passed to handleLoginResult.
            if (result.isSuccess && result.getOrNull()?.state == "LoggedIn") {
                mutableUiEffects.emit(AuthUiEffect.LoginSuccess)
            } else {
                enterVolcanoPhoneLogin()
                mutableUiEffects.emit(
                    if (result.exceptionOrNull() is AccountSwitchSessionExpiredException) {
                        AuthUiEffect.Error("登录态已过期")
                    } else {
                        AuthUiEffect.TextMessage("账号切换失败，请使用火山账号注册登录")
                    },
                )
            }
        }
    }

    private fun selectVolcanoAccount(
        account: AuthedIdentity,
    ) {
        updateState { currentState ->
            currentState.copy(isLoading = true)
        }
        viewModelScope.launch {
            // The purpose was set by handleLoginResult from the Authenticated result's next
            // operation name.
            val result = when (uiState.value.volcanoAccountSelectionPurpose) {
                VolcanoAccountSelectionPurpose.IdentitySelection -> {
                    authRepository.selectVolcanoAccount(account.trn)
                }
                VolcanoAccountSelectionPurpose.BindThirdParty -> {
                    // Example: accountId "123" gives 123, while a non-numeric or empty accountId
                    // falls back to account.id.
                    authRepository.bindVolcanoDouyinAccount(account.accountId.toLongOrNull() ?: account.id)
                }
            }
            updateState { currentState ->
                currentState.copy(isLoading = false)
            }
            // terminalFailure is true, so a failure after picking a Volcano account ends the flow
            // with LoginFailure.
            handleLoginResult(
                result = result,
                authenticatedMaskedPhone = uiState.value.maskedPhone,
                terminalFailure = true,
            )
        }
    }

    private fun loadAccountUpgradeConfig() {
        viewModelScope.launch {
            // Failure is ignored, and accountUpgradeConfig keeps its previous value.
            appSettingsRepository.getAccountUpgradeConfig()
                .onSuccess { config ->
                    updateState { currentState ->
                        currentState.copy(accountUpgradeConfig = config)
                    }
                }
        }
    }

    private fun ensureAgreement(): Boolean {
        if (uiState.value.agreedToTerms) {
            return true
        }
        // Reports the unchecked agreement to the tracker, which requestAgreement does not do.
        tracker.reportLoginAction(
            actionType = "login_error",
            errorCode = "AgreementUnchecked",
        )
        updateState { currentState ->
            currentState.copy(showAgreementConfirmDialog = true)
        }
        return false
    }

    private fun requestAgreement(
        action: AuthPendingAgreementAction,
    ): Boolean {
        // Returns true at once when agreed. Otherwise it parks the action and clears the loading
        // and sending flags, so the screen is not left busy behind the dialog.
        if (uiState.value.agreedToTerms) {
            return true
        }
        updateState { currentState ->
            currentState.copy(
                showActionSheet = false,
                showEmployeeActionSheet = false,
                showAgreementConfirmDialog = true,
                pendingAgreementAction = action,
                isLoading = false,
                isSendingCode = false,
            )
        }
        return false
    }

    /**
     * Every login path except the Passport account switch ends here. Failures report login_error
     * and emit either a terminal LoginFailure or a recoverable Error, based on terminalFailure;
     * success states are matched by their exact string.
     */
    internal suspend fun handleLoginResult(
        result: Result<LoginResult>,
        authenticatedMaskedPhone: String?,
        terminalFailure: Boolean,
        failureMessageOverride: String? = null,
    ) {
        result.onFailure { error ->
            val message = failureMessageOverride ?: userFacingLoginErrorMessage(error, "登录失败，请重试")
            tracker.reportLoginAction(actionType = "login_error")
            if (terminalFailure) {
                emitTerminalLoginFailure(message, terminalIdentityChanged())
            } else {
                mutableUiEffects.emit(AuthUiEffect.Error(message))
            }
            return
        }
        val loginResult = result.getOrNull()
        if (loginResult != null) {
            when (loginResult.state) {
                "LoggedIn" -> {
                    // LoggedIn clears the pending terminal flag before LoginSuccess so that a
                    // later flow starts clean.
                    updateState { currentState ->
                        currentState.copy(
                            volcanoPendingTerminalFailure = false,
                        )
                    }
                    tracker.reportLoginAction(actionType = "login_success")
                    mutableUiEffects.emit(AuthUiEffect.LoginSuccess)
                    return
                }
                "Authenticated" -> {
                    // Authenticated clears focus, then shows account selection. A next operation
                    // named BindThirdParty makes selectVolcanoAccount bind an account instead of
                    // selecting one.
                    mutableUiEffects.emit(AuthUiEffect.ClearFocus)
                    updateState { currentState ->
                        currentState.copy(
                            currentStep = AuthStep.AccountSelect,
                            pendingIdentityList = loginResult.identityList,
                            volcanoAccountSelectionPurpose = when (loginResult.nextOperation?.name) {
                                "BindThirdParty" -> VolcanoAccountSelectionPurpose.BindThirdParty
                                else -> VolcanoAccountSelectionPurpose.IdentitySelection
                            },
                            volcanoPendingTerminalFailure = false,
                            maskedPhone = authenticatedMaskedPhone.orEmpty(),
                        )
                    }
                    return
                }
                "Pending" -> {
                    val operation = loginResult.nextOperation
                    // DouyinRegistration opens the Volcano phone step in registration mode and
                    // carries terminalFailure so verifyCode can use it.
                    if (operation?.name == "DouyinRegistration") {
                        mutableUiEffects.emit(AuthUiEffect.ClearFocus)
                        enterVolcanoPhoneLogin(
                            operation = VolcanoPhoneOperation.DouyinRegistration,
                            pendingTerminalFailure = terminalFailure,
                        )
                        return
                    }
                    handleVolcanoPendingOperation(
                        operation = operation,
                        terminalFailure = terminalFailure,
                    )
                    return
                }
            }
        }
        // Reached for a successful Result with a null value or a state string not matched above.
        tracker.reportLoginAction(actionType = "login_error")
        if (terminalFailure) {
            emitTerminalLoginFailure("登录失败，请重试", terminalIdentityChanged())
        } else {
            mutableUiEffects.emit(AuthUiEffect.Error("登录失败，请重试"))
        }
    }

    private suspend fun handleVolcanoPendingOperation(
        operation: VolcanoNextOperation?,
        terminalFailure: Boolean,
    ) {
        // A Pending result without a next step is treated as a failure.
        if (operation == null) {
            tracker.reportLoginAction(actionType = "login_error")
            if (terminalFailure) {
                emitTerminalLoginFailure("登录失败，请重试", terminalIdentityChanged())
            } else {
                mutableUiEffects.emit(AuthUiEffect.Error("登录失败，请重试"))
            }
            return
        }
        when {
            operation.name == "SecurityTelRequired" -> {
                // Shows the phone step with an empty address, so beginSecurityPhoneBinding must
                // succeed before verifyCode accepts a code.
                updateState { currentState ->
                    currentState.copy(
                        currentStep = AuthStep.PhoneLogin,
                        phoneFlow = AuthPhoneFlow.Volcano,
                        volcanoPhoneOperation = VolcanoPhoneOperation.SecurityPhoneBinding,
                        volcanoNextOperation = operation,
                        volcanoVerificationKind = VolcanoVerificationKind.Phone,
                        volcanoPendingTerminalFailure = terminalFailure,
                        verificationAddress = "",
                    )
                }
            }
            operation.name == "VerificationTypeRequired" -> {
                // Three cases: a code already requested opens the code screen, a tel or email on
                // offer opens the selection screen, and anything else goes to login protection.
                if (operation.event in VolcanoVerificationCheckEvents) {
                    openVolcanoVerificationCode(operation, terminalFailure)
                } else if (operation.hasVerificationAddress()) {
                    updateState { currentState ->
                        currentState.copy(
                            currentStep = AuthStep.VolcanoVerificationSelect,
                            volcanoNextOperation = operation,
                            volcanoVerificationKind = null,
                            volcanoPendingTerminalFailure = terminalFailure,
                            verificationAddress = "",
                        )
                    }
                } else {
                    mutableUiEffects.emit(AuthUiEffect.OpenLoginProtection(operation.name))
                }
                return
            }
            else -> mutableUiEffects.emit(AuthUiEffect.OpenLoginProtection(operation.name))
        }
    }

    private fun openVolcanoVerificationCode(
        operation: VolcanoNextOperation,
        terminalFailure: Boolean = uiState.value.volcanoPendingTerminalFailure,
    ) {
        // Only the send and check security events map to a kind; any other event leaves the state
        // unchanged.
        val kind = when (operation.event) {
            "SendSecurityTelCode", "CheckSecurityTelCode" -> VolcanoVerificationKind.Phone
            "SendSecurityEmailCode", "CheckSecurityEmailCode" -> VolcanoVerificationKind.Email
            else -> return
        }
        val address = operation.params[
            if (kind == VolcanoVerificationKind.Phone) "Tel" else "Email"
        ].orEmpty()
        if (address.isBlank()) {
            // The method is not suspending, so the effect is sent from a launch.
            viewModelScope.launch {
                mutableUiEffects.emit(AuthUiEffect.OpenLoginProtection(operation.name))
            }
            return
        }
        updateState { currentState ->
            currentState.copy(
                currentStep = AuthStep.VolcanoVerificationCode,
                volcanoNextOperation = operation,
                volcanoVerificationKind = kind,
                volcanoPendingTerminalFailure = terminalFailure,
                verificationAddress = address,
            )
        }
    }

    private fun continueVolcanoOperation(
        operation: VolcanoNextOperation,
        verificationKind: VolcanoVerificationKind,
        verificationAddress: String,
        onDone: (Boolean) -> Unit = {},
    ) {
        // Read before loading starts, so the flag from the step that opened this verification
        // applies to its result.
        val pendingTerminalFailure = uiState.value.volcanoPendingTerminalFailure
        // State keeps the operation without its Code entry, so resends and later submits rebuild
        // params from kind and address, and the entered code is not stored.
        val nextOperation = operation.withoutVerificationCode()
        // A second request while one is running is refused and reported as false.
        if (uiState.value.isLoading) {
            onDone(false)
            return
        }
        updateState { currentState ->
            currentState.copy(
                isLoading = true,
                volcanoNextOperation = nextOperation,
                volcanoVerificationKind = verificationKind,
                verificationAddress = verificationAddress,
            )
        }
        viewModelScope.launch {
            val result = authRepository.continueVolcanoNextOperation(operation)
            val pending = result.getOrNull()
            val pendingOperation = pending?.nextOperation
            // True when the server now waits for the code sent to this address
            val sentVerificationCode = pending != null &&
                pending.state == "Pending" &&
                pendingOperation?.name == "VerificationTypeRequired" &&
                pendingOperation.event == verificationKind.checkEvent() &&
                pendingOperation.params[verificationKind.addressKey()].orEmpty().isNotBlank()
            updateState { currentState ->
                currentState.copy(
                    isLoading = false,
                )
            }
            // handleLoginResult runs first, so any state it sets, such as a new code step, is in
            // place before onDone is called.
            handleLoginResult(result, "", terminalFailure = pendingTerminalFailure)
            onDone(sentVerificationCode)
        }
    }

    private suspend fun emitTerminalLoginFailure(
        message: String,
        identityChanged: Boolean,
    ) {
        mutableUiEffects.emit(AuthUiEffect.LoginFailure(message, identityChanged))
    }

    /**
     * A non-suspending builder, used where the effect is built outside the emit call, as in
     * onThirdPartyAuthFailed.
     */
    internal fun terminalLoginFailure(
        message: String,
    ): AuthUiEffect.LoginFailure {
        return AuthUiEffect.LoginFailure(message, terminalIdentityChanged())
    }

    // The identity counts as changed unless the cached user is the same as when this screen started
    private fun terminalIdentityChanged(): Boolean {
        val currentUserId = authRepository.cachedUserInfo?.userId?.takeIf { it.isNotBlank() }
        // Example: initial "42" and current "42" give false; an initial null, or a current id that
        // differs or is missing, gives true.
        return !(initialUserId != null && currentUserId != null && initialUserId == currentUserId)
    }

    private suspend fun handlePasswordLoginResult(
        result: Result<LoginResult>,
        authenticatedMaskedPhone: String,
    ) {
        // On failure the resolved code drives both tracking and the message, and the error is
        // stored in state as passwordLoginError rather than emitted.
        result.exceptionOrNull()?.let { error ->
            val code = errorCodeResolver.resolve(error)
            tracker.reportLoginAction(
                actionType = "login_error",
                errorCode = code,
            )
            // A null code is never in the set, so it falls through to the resolved message and is
            // stored as an empty code.
            val message = if (code in PasswordLoginInlineErrorCodes) {
                "账号或密码错误"
            } else {
                userFacingLoginErrorMessage(error, "登录失败，请重试")
            }
            updateState { currentState ->
                currentState.copy(
                    passwordLoginError = AuthPasswordLoginError(code.orEmpty(), message),
                )
            }
            return
        }
        // On success the inline error is cleared and the result goes through handleLoginResult as
        // non-terminal.
        updateState { currentState ->
            currentState.copy(passwordLoginError = null)
        }
        handleLoginResult(result, authenticatedMaskedPhone, false)
    }

    internal fun userFacingLoginErrorMessage(
        error: Throwable,
        fallback: String,
    ): String {
        // Example: a resolver text of "  Host call failed: timeout " is trimmed and matches a
        // technical pattern, so the fallback is returned; a null or blank text also gives the
        // fallback.
        val resolvedMessage = errorCodeResolver.resolveMessage(error)?.trim()?.takeIf { it.isNotBlank() }
        if (resolvedMessage != null && !resolvedMessage.isTechnicalLoginErrorMessage()) {
            return resolvedMessage
        }
        return fallback
    }

    internal fun updateState(
        reducer: (AuthUiState) -> AuthUiState,
    ) {
        // Assigns the reducer's output in one step; StateFlow does not emit when the new state
        // equals the old one.
        mutableUiState.value = reducer(mutableUiState.value)
    }
}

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
 * Resolved password error codes that handlePasswordLoginResult shows as its fixed inline text
 * instead of the resolved message.
 */
internal val PasswordLoginInlineErrorCodes: Set<String> = setOf("1009", "1033", "1034")

/**
 * Events that mean the server expects the code itself; selectVolcanoVerification and
 * handleVolcanoPendingOperation use them to skip the selection step.
 */
internal val VolcanoVerificationCheckEvents: Set<String> = setOf(
    CheckSecurityTelCodeEvent,
    CheckSecurityEmailCodeEvent,
)

/**
 * Removing a key that is absent leaves the map unchanged.
 */
internal fun VolcanoNextOperation.withoutVerificationCode(): VolcanoNextOperation =
    copy(params = params - VerificationCodeParameter)

/**
 * Every kind other than Phone uses the Email key.
 */
internal fun VolcanoVerificationKind.addressKey(): String =
    if (this == VolcanoVerificationKind.Phone) "Tel" else "Email"

internal fun VolcanoVerificationKind.sendEvent(): String =
    if (this == VolcanoVerificationKind.Phone) SendSecurityTelCodeEvent else SendSecurityEmailCodeEvent

/**
 * Paired with sendEvent. continueVolcanoOperation checks that the reply's event equals the
 * checkEvent of the kind it sent with.
 */
internal fun VolcanoVerificationKind.checkEvent(): String =
    if (this == VolcanoVerificationKind.Phone) CheckSecurityTelCodeEvent else CheckSecurityEmailCodeEvent

private fun VolcanoNextOperation.verificationKindForEvent(): VolcanoVerificationKind? {
    return when (event) {
        SendSecurityTelCodeEvent, CheckSecurityTelCodeEvent -> VolcanoVerificationKind.Phone
        SendSecurityEmailCodeEvent, CheckSecurityEmailCodeEvent -> VolcanoVerificationKind.Email
        else -> null
    }
}

internal fun VolcanoNextOperation.hasVerificationAddress(): Boolean {
    // True if either address is present; this decides whether the selection screen can offer a
    // choice.
    return params[VolcanoVerificationKind.Phone.addressKey()].orEmpty().isNotBlank() ||
        params[VolcanoVerificationKind.Email.addressKey()].orEmpty().isNotBlank()
}

// Raw host/bridge error texts, matched case-insensitively.
internal fun String.isTechnicalLoginErrorMessage(): Boolean {
    // Example: "ohos_host_timeout" matches only as a prefix, while the other patterns match
    // anywhere, as in "Error: account.login_x".
    return contains("host call failed:", ignoreCase = true) ||
        contains("account.login_", ignoreCase = true) ||
        contains("NSError-based exception:", ignoreCase = true) ||
        startsWith("ohos_host_", ignoreCase = true)
}

/**
 * Also clears isLoading; openPhoneLoginAgreed adds the sheet flags itself.
 */
fun AuthUiState.enterOneKeyLogin(info: OneKeyLoginInfo): AuthUiState = copy(
    currentStep = AuthStep.OneKeyLogin,
    phoneFlow = AuthPhoneFlow.Passport,
    oneKeyMaskedPhone = info.maskedPhone,
    oneKeyCarrier = info.carrier,
    isLoading = false,
)

/**
 * Both fields must be non-blank; the same test decides whether the info is cached.
 */
internal val OneKeyLoginInfo.canUseOneKeyLogin: Boolean
    get() = maskedPhone.isNotBlank() && carrier.isNotBlank()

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
