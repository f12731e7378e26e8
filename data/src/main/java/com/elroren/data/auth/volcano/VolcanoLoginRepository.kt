/*
 * Runs a multi-step account login against a passport HTTP API, started either by an SMS code sent
 * to a phone number or by a Douyin authorization code, and finishes by exchanging the resulting
 * login token for an auth code passed to CozeAccountService. A single VolcanoLoginOperation in
 * operation carries the flow type, the server credential id and any pending second-step
 * verification between calls. Every public method takes operationMutex before it reads or replaces
 * that state, and returns a Result, so failed require and check calls and server errors come back
 * as failures. sendSmsCode or loginWithDouyin create the operation, later steps demand an
 * operation of the matching type, and completeLogin or clearOperation drop it. Each response is
 * parsed by VolcanoLoginJsonMapper and routed on its state string into either a finished login or
 * a LoginResult that names the step the caller must take next.
 */
package com.elroren.data.auth.volcano

import com.elroren.data.auth.passport.PassportSessionRepository
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.runtime.account.CozeAccountService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * sessionState is written here: currentPhoneNumber after a code is sent, and lastLoginMethod plus
 * a cleared user-info cache after a completed login.
 */
class VolcanoLoginRepository(
    private val api: VolcanoLoginApi,
    private val accountService: CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
    private val sessionState: AuthSessionState,
    private val jsonMapper: VolcanoLoginJsonMapper
) {
    /**
     * douyinAuthCode stays empty for PhoneSms operations, which is why every Douyin step checks it
     * is not blank. phoneNumber is null for a Douyin operation until a registration or binding SMS
     * has been sent. pendingNextOperation holds the last server-issued verification step, which
     * continueNextOperation compares each request against.
     */
    data class VolcanoLoginOperation(
        val type: VolcanoLoginOperationType,
        val credentialId: String,
        val phoneNumber: String? = null,
        val douyinAuthCode: String = "",
        val loginMethod: String,
        val pendingNextOperation: VolcanoNextOperation? = null,
        val bindingCandidates: List<AuthedIdentity> = emptyList()
    )

    /**
     * requireOperation compares against this type, so a step of one flow fails when the stored
     * operation belongs to the other.
     */
    enum class VolcanoLoginOperationType { PhoneSms, Douyin }

    /**
     * Holds the one in-flight login, or null when none is in progress. It is only read or replaced
     * while operationMutex is held by a public method.
     */
    private var operation: VolcanoLoginOperation? = null
    /**
     * Mutex is not reentrant, so the private helpers run under the caller's lock and must never
     * call withLock themselves, or the coroutine would suspend on its own lock.
     */
    private val operationMutex = Mutex()

    /**
     * Sends the login SMS. Repeating it for the same number reuses the stored credential, while a
     * different number starts a fresh operation.
     */
    suspend fun sendSmsCode(phoneNumber: String): Result<Unit> = runCatching {
        require(phoneNumber.isNotBlank()) { "手机号不能为空" }
        operationMutex.withLock {
            // Runs inside the lock so the check-then-create in ensurePhoneOperation cannot
            // interleave with another call.
            val currentOperation = ensurePhoneOperation(phoneNumber)
            val raw = api.postForm(
                path = MIXTURE_LOGIN_PATH,
                scene = "volcano/sendSmsCode",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    EVENT_NAME to SEND_TEL_CODE_EVENT,
                    EVENT_PARAMS to jsonObject(TEL to phoneNumber),
                    REQUIRE_AUTH_CODE_FOR_LOGIN to TRUE
                )
            )
            // The current phone number is recorded only after the server accepted the request,
            // because any error throws before the next line runs.
            requireNoError(jsonMapper.parseLogin(raw).errorMessage, "发送验证码失败")
            sessionState.currentPhoneNumber = phoneNumber
        }
        Unit
    }

    /**
     * Submits one step of a second-factor challenge issued in a Pending reply. The arguments are
     * validated before the lock is taken, so malformed requests fail without touching the stored
     * operation.
     */
    suspend fun continueNextOperation(operation: VolcanoNextOperation): Result<LoginResult> = runCatching {
        require(operation.name.isNotBlank()) { "火山二次验证操作为空" }
        // VerificationTypeRequiredOperation is the only operation name accepted, and the event
        // must be one of the four security send or check events.
        require(operation.name == VerificationTypeRequiredOperation) { "当前登录保护暂不支持" }
        require(operation.event in SupportedPendingEvents) { "当前登录保护暂不支持" }
        require(hasSupportedPendingParameters(operation)) { "火山二次验证参数无效" }
        operationMutex.withLock {
            val currentOperation = requireOperation()
            val pendingOperation = currentOperation.pendingNextOperation
                ?: error("火山二次验证已失效，请重新开始")
            require(pendingOperation.name == operation.name) { "火山二次验证已过期，请重新开始" }
            // Example: the stored step is CheckSecurityTelCode with Tel X. A request for
            // CheckSecurityTelCode {Tel X, Code c} or SendSecurityTelCode {Tel X} passes, but any
            // request with Tel Y, or an email event, fails.
            require(allowsNextOperation(pendingOperation, operation)) { "火山二次验证事件已过期，请重新开始" }
            // The request's params map becomes the EventParams JSON in the map's iteration order,
            // using the same credential as the original login.
            val raw = api.postForm(
                path = MIXTURE_LOGIN_PATH,
                scene = "volcano/continuePending/${operation.event}",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    EVENT_NAME to operation.event,
                    EVENT_PARAMS to jsonObject(*operation.params.toList().toTypedArray()),
                    REQUIRE_AUTH_CODE_FOR_LOGIN to TRUE
                )
            )
            val payload = jsonMapper.parseLogin(raw)
            // The requested operation is passed on so that a follow-up Pending reply can infer its
            // event and inherit the address from this request.
            resolvePendingLogin(payload, currentOperation.loginMethod, operation)
        }
    }

    /**
     * Checks the SMS code against the phone number stored by sendSmsCode, not a number given here,
     * so the code and the number always belong to the same operation.
     */
    suspend fun verifySmsCode(code: String): Result<LoginResult> = runCatching {
        require(code.isNotBlank()) { "验证码不能为空" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.PhoneSms)
            val phoneNumber = currentOperation.phoneNumber?.takeIf { it.isNotBlank() }
                ?: error("请先获取验证码")
            val raw = api.postForm(
                path = MIXTURE_LOGIN_PATH,
                scene = "volcano/verifySmsCode",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    EVENT_NAME to AUTH_WITH_IDP_TEL_EVENT,
                    EVENT_PARAMS to jsonObject(
                        IDP_EVENT_TYPE to TEL,
                        IDP_ID to phoneNumber,
                        CODE to code
                    ),
                    REQUIRE_AUTH_CODE_FOR_LOGIN to TRUE
                )
            )
            val payload = jsonMapper.parseLogin(raw)
            // Can finish the login, ask the caller to pick an account, register a new account, or
            // start a second-factor challenge, depending on the reply state.
            resolvePhoneLogin(payload)
        }
    }

    /**
     * Finishes a phone login after the caller chose one of the accounts listed in an
     * IdentitySelection result. The trn must come from that list.
     */
    suspend fun selectPhoneAccount(trn: String): Result<LoginResult> = runCatching {
        require(trn.isNotBlank()) { "账号标识不能为空" }
        operationMutex.withLock {
            // Fails early with a clear error when no phone operation exists. The internal call
            // repeats the same check.
            requireOperation(VolcanoLoginOperationType.PhoneSms)
            selectPhoneAccountInternal(trn)
        }
    }

    /**
     * Links the Douyin authorization to an existing account picked from a BindThirdParty result.
     * Non-positive ids are rejected before any request is made.
     */
    suspend fun bindDouyinAccount(accountId: Long): Result<LoginResult> = runCatching {
        require(accountId > 0) { "火山账号无效" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
            // The Douyin auth code stored by loginWithDouyin is sent again here, with an empty
            // user name.
            require(currentOperation.douyinAuthCode.isNotBlank()) { "抖音授权已失效，请重新授权" }
            val raw = api.postForm(
                path = BIND_THIRD_PARTY_PATH,
                scene = "volcano/douyin/bindThirdParty",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    IDP_TYPE to DOUYIN_IDP_TYPE,
                    CODE to currentOperation.douyinAuthCode,
                    ACCOUNT_ID to accountId.toString(),
                    USER_NAME to ""
                )
            )
            completeLogin(jsonMapper.parseLogin(raw), VOLCANO_DOUYIN_LOGIN_METHOD)
        }
    }

    /**
     * After this, every step except sendSmsCode and loginWithDouyin fails in requireOperation
     * until a new flow is started.
     */
    suspend fun clearOperation() {
        operationMutex.withLock {
            operation = null
        }
    }

    /**
     * Registers the Douyin identity with a verified phone number. The SMS code must come from
     * sendSecurityPhoneBindingSmsCode.
     */
    suspend fun completeSecurityPhoneBinding(phoneNumber: String, code: String): Result<LoginResult> = runCatching {
        require(phoneNumber.isNotBlank()) { "手机号不能为空" }
        require(code.isNotBlank()) { "验证码不能为空" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
            require(currentOperation.douyinAuthCode.isNotBlank()) { "抖音授权已失效，请重新授权" }
            val raw = api.postForm(
                path = REGISTER_IDP_PATH,
                scene = "volcano/securityPhoneBinding/complete",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    IDP_TYPE to DOUYIN_IDP_TYPE,
                    CODE to currentOperation.douyinAuthCode,
                    SECURE_PHONE to phoneNumber,
                    PHONE_CODE to code
                )
            )
            completeLogin(jsonMapper.parseLogin(raw), VOLCANO_DOUYIN_LOGIN_METHOD)
        }
    }

    /**
     * Always starts a new Douyin flow with a fresh credential, replacing any stored operation of
     * either type, including one with a pending step.
     */
    suspend fun loginWithDouyin(douyinAuthCode: String): Result<LoginResult> = runCatching {
        require(douyinAuthCode.isNotBlank()) { "抖音授权码为空" }
        operationMutex.withLock {
            val credentialId = createCredential()
            // The operation is stored before the user-info request, because resolveDouyinLogin and
            // its helpers read it through requireOperation.
            operation = VolcanoLoginOperation(
                type = VolcanoLoginOperationType.Douyin,
                credentialId = credentialId,
                douyinAuthCode = douyinAuthCode,
                loginMethod = VOLCANO_DOUYIN_LOGIN_METHOD
            )
            val raw = api.postForm(
                path = GET_USER_INFO_PATH,
                scene = "volcano/douyin/getUserInfo",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to credentialId,
                    CODE to douyinAuthCode,
                    IDP_TYPE to DOUYIN_IDP_TYPE
                )
            )
            resolveDouyinLogin(jsonMapper.parseDouyin(raw))
        }
    }

    /**
     * Used after a DouyinRegistration result. The phone code comes from
     * sendDouyinRegistrationSmsCode, and the Douyin auth code is taken from the stored operation.
     */
    suspend fun registerDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> = runCatching {
        require(phoneNumber.isNotBlank()) { "手机号不能为空" }
        require(code.isNotBlank()) { "验证码不能为空" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
            require(currentOperation.douyinAuthCode.isNotBlank()) { "抖音授权已失效，请重新授权" }
            val raw = api.postForm(
                path = REGISTER_IDP_PATH,
                scene = "volcano/douyin/registerWithSmsCode",
                params = mapOf(
                    LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                    IDP_TYPE to DOUYIN_IDP_TYPE,
                    CODE to currentOperation.douyinAuthCode,
                    SECURE_PHONE to phoneNumber,
                    PHONE_CODE to code
                )
            )
            completeLogin(jsonMapper.parseLogin(raw), VOLCANO_DOUYIN_LOGIN_METHOD)
        }
    }

    /**
     * The SMS request carries only the mobile number, but a Douyin operation with an auth code is
     * still required first.
     */
    suspend fun sendDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> = runCatching {
        require(phoneNumber.isNotBlank()) { "手机号不能为空" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
            require(currentOperation.douyinAuthCode.isNotBlank()) { "抖音授权已失效，请重新授权" }
            val raw = api.postForm(
                path = SEND_SMS_VERIFICATION_CODE_PATH,
                scene = "volcano/douyin/sendRegistrationSmsCode",
                params = mapOf(MOBILE to phoneNumber)
            )
            requireNoError(jsonMapper.parseLogin(raw).errorMessage, "发送验证码失败")
            // The stored operation is replaced only after a successful send, so a failed send
            // leaves the previous phone number in place.
            operation = currentOperation.copy(phoneNumber = phoneNumber)
            sessionState.currentPhoneNumber = phoneNumber
        }
    }

    /**
     * Same request as sendDouyinRegistrationSmsCode under a different scene label, used ahead of
     * completeSecurityPhoneBinding.
     */
    suspend fun sendSecurityPhoneBindingSmsCode(phoneNumber: String): Result<Unit> = runCatching {
        require(phoneNumber.isNotBlank()) { "手机号不能为空" }
        operationMutex.withLock {
            val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
            require(currentOperation.douyinAuthCode.isNotBlank()) { "抖音授权已失效，请重新授权" }
            val raw = api.postForm(
                path = SEND_SMS_VERIFICATION_CODE_PATH,
                scene = "volcano/securityPhoneBinding/sendSmsCode",
                params = mapOf(MOBILE to phoneNumber)
            )
            requireNoError(jsonMapper.parseLogin(raw).errorMessage, "发送验证码失败")
            operation = currentOperation.copy(phoneNumber = phoneNumber)
            sessionState.currentPhoneNumber = phoneNumber
        }
    }

    /**
     * Returns the stored operation when it is a PhoneSms one for the same number; otherwise it
     * requests a new credential and overwrites whatever was stored.
     */
    private suspend fun ensurePhoneOperation(phoneNumber: String): VolcanoLoginOperation {
        operation?.takeIf { it.type == VolcanoLoginOperationType.PhoneSms && it.phoneNumber == phoneNumber }
            ?.let { return it }
        val nextOperation = VolcanoLoginOperation(
            type = VolcanoLoginOperationType.PhoneSms,
            credentialId = createCredential(),
            phoneNumber = phoneNumber,
            loginMethod = VOLCANO_SMS_LOGIN_METHOD
        )
        operation = nextOperation
        return nextOperation
    }

    /**
     * The state string chooses the branch. Any state other than the four handled here becomes an
     * error whose message includes that state and the next operation's name.
     */
    private suspend fun resolvePhoneLogin(payload: VolcanoLoginPayload): LoginResult {
        requireNoError(payload.errorMessage, "验证码验证失败")
        return when (payload.state) {
            AUTHENTICATED_STATE -> {
                val accounts = payload.identities.filter { it.sessionType == ACCOUNT_SESSION_TYPE }
                // Only identities whose session type is Account count. With exactly one, the login
                // finishes without asking the caller.
                when (accounts.size) {
                    0 -> error("没有可用的火山账号")
                    1 -> selectPhoneAccountInternal(accounts.single().trn)
                    else -> LoginResult(
                        state = AUTHENTICATED_STATE,
                        nextOperation = VolcanoNextOperation(IDENTITY_SELECTION_EVENT),
                        identityList = accounts
                    )
                }
            }

            // A Blank state means the number has no account. The server's tel ticket is then used
            // to register one with the stored phone number, and the login completes with the
            // reply.
            BLANK_STATE -> {
                val phone = requireOperation(VolcanoLoginOperationType.PhoneSms).phoneNumber
                    ?.takeIf { it.isNotBlank() } ?: error("请先获取验证码")
                require(payload.telTicket.isNotBlank()) { "火山账号未注册" }
                val raw = api.postForm(
                    path = REGISTER_ACCOUNT_WITH_TEL_PATH,
                    scene = "volcano/registerPhone",
                    params = mapOf(SECURE_PHONE to phone, TEL_TICKET to payload.telTicket)
                )
                completeLogin(jsonMapper.parseLogin(raw), VOLCANO_SMS_LOGIN_METHOD)
            }

            "LoggedIn" -> completeLogin(payload, VOLCANO_SMS_LOGIN_METHOD)
            // pendingResult is called without a previous operation, so an empty event is not
            // inferred and no address is carried over on this first challenge.
            PENDING_STATE -> pendingResult(payload)
            else -> error(operationFailureMessage(payload.state, payload.nextOperation?.name.orEmpty()))
        }
    }

    /**
     * Handles the reply to a continueNextOperation call. Only LoggedIn and Pending are valid
     * outcomes here, and any other state throws.
     */
    private suspend fun resolvePendingLogin(
        payload: VolcanoLoginPayload,
        loginMethod: String,
        previousOperation: VolcanoNextOperation
    ): LoginResult {
        requireNoError(payload.errorMessage, "火山二次验证失败")
        return when (payload.state) {
            "LoggedIn" -> completeLogin(payload, loginMethod)
            PENDING_STATE -> pendingResult(payload, previousOperation)
            else -> error(operationFailureMessage(payload.state, payload.nextOperation?.name.orEmpty()))
        }
    }

    /**
     * Stores the server's next step as the pending operation and returns it to the caller. A
     * missing nextOperation throws.
     */
    private fun pendingResult(
        payload: VolcanoLoginPayload,
        previousOperation: VolcanoNextOperation? = null
    ): LoginResult {
        val pendingOperation = requireNotNull(payload.nextOperation) { "火山登录需要额外验证" }
        // The event is resolved first, because the address key used to carry over Tel or Email
        // depends on the resolved event.
        val resolvedPending = withRetainedVerificationAddress(
            withResolvedPendingEvent(pendingOperation, previousOperation?.event.orEmpty()),
            previousOperation
        )
        // If no operation is stored, operation?.copy leaves it null. A blank credential id in the
        // reply keeps the existing one.
        operation = operation?.copy(
            credentialId = payload.credentialId.ifBlank { operation?.credentialId.orEmpty() },
            pendingNextOperation = resolvedPending
        )
        return LoginResult(state = PENDING_STATE, nextOperation = resolvedPending)
    }

    // Infers the check event that follows a send event when the server leaves the event empty.
    private fun withResolvedPendingEvent(
        nextOperation: VolcanoNextOperation,
        previousEvent: String
    ): VolcanoNextOperation {
        // An event supplied by the server always wins, so inference only applies to blank events.
        if (nextOperation.event.isNotBlank()) return nextOperation
        val inferredEvent = when {
            // A first challenge with no previous event stays with an empty event, which
            // allowsNextOperation treats as permitting either send event.
            nextOperation.name == VerificationTypeRequiredOperation && previousEvent.isBlank() -> ""
            previousEvent == SendSecurityTelCodeEvent -> CheckSecurityTelCodeEvent
            previousEvent == SendSecurityEmailCodeEvent -> CheckSecurityEmailCodeEvent
            else -> ""
        }
        return nextOperation.copy(event = inferredEvent)
    }

    /**
     * Carries the phone number or email used in the previous request into the next step when the
     * server omits it. Example: previous SendSecurityTelCode {Tel X} and next CheckSecurityTelCode
     * {} gives CheckSecurityTelCode {Tel X}.
     */
    private fun withRetainedVerificationAddress(
        nextOperation: VolcanoNextOperation,
        previousOperation: VolcanoNextOperation?
    ): VolcanoNextOperation {
        val addressKey = addressKey(nextOperation.event) ?: return nextOperation
        // An address already present in the server reply is never overwritten.
        if (nextOperation.params[addressKey].orEmpty().isNotBlank()) return nextOperation
        val previousAddress = previousOperation?.params?.get(addressKey).orEmpty()
        if (previousAddress.isBlank()) return nextOperation
        return nextOperation.copy(params = nextOperation.params + (addressKey to previousAddress))
    }

    /**
     * Parameter keys must match the expected set exactly. Extra keys, missing keys and blank
     * values are all rejected, so {Tel, Code, Email} fails for CheckSecurityTelCode.
     */
    private fun hasSupportedPendingParameters(operation: VolcanoNextOperation): Boolean {
        val params = operation.params
        return when (operation.event) {
            SendSecurityTelCodeEvent -> params.keys == setOf(TEL) && params[TEL].orEmpty().isNotBlank()
            CheckSecurityTelCodeEvent -> params.keys == setOf(TEL, CODE) &&
                params[TEL].orEmpty().isNotBlank() && params[CODE].orEmpty().isNotBlank()
            SendSecurityEmailCodeEvent -> params.keys == setOf(EMAIL) && params[EMAIL].orEmpty().isNotBlank()
            CheckSecurityEmailCodeEvent -> params.keys == setOf(EMAIL, CODE) &&
                params[EMAIL].orEmpty().isNotBlank() && params[CODE].orEmpty().isNotBlank()
            else -> false
        }
    }

    /**
     * Both checks are required: the address must equal the one in the stored step, and the event
     * must be a legal successor of the stored event.
     */
    private fun allowsNextOperation(current: VolcanoNextOperation, requested: VolcanoNextOperation): Boolean {
        val key = addressKey(requested.event) ?: return false
        val address = requested.params[key].orEmpty()
        // A stored step without the address also fails here, because the requested address would
        // have to equal an empty string.
        if (address.isBlank() || address != current.params[key].orEmpty()) return false
        return when (current.event) {
            // After a send, or on a first challenge with no event, only a send is allowed, and
            // either channel may be chosen. A check can therefore never come before a code was
            // requested.
            SendSecurityTelCodeEvent, SendSecurityEmailCodeEvent, "" -> {
                requested.event in VolcanoVerificationSendEvents
            }
            CheckSecurityTelCodeEvent -> {
                requested.event == CheckSecurityTelCodeEvent || requested.event == SendSecurityTelCodeEvent
            }
            CheckSecurityEmailCodeEvent -> {
                requested.event == CheckSecurityEmailCodeEvent || requested.event == SendSecurityEmailCodeEvent
            }
            else -> false
        }
    }

    /**
     * Gives the params key that holds the address for a security event, or null for any other
     * event, which makes allowsNextOperation return false.
     */
    private fun addressKey(event: String): String? = when (event) {
        SendSecurityTelCodeEvent, CheckSecurityTelCodeEvent -> TEL
        SendSecurityEmailCodeEvent, CheckSecurityEmailCodeEvent -> EMAIL
        else -> null
    }

    /**
     * Completes a phone login for the chosen account. It is called both for the single-account
     * case and from selectPhoneAccount, always under the caller's lock.
     */
    private suspend fun selectPhoneAccountInternal(trn: String): LoginResult {
        val currentOperation = requireOperation(VolcanoLoginOperationType.PhoneSms)
        val raw = api.postForm(
            path = MIXTURE_LOGIN_PATH,
            scene = "volcano/selectPhoneAccount",
            params = mapOf(
                LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                EVENT_NAME to IDENTITY_SELECTION_EVENT,
                EVENT_PARAMS to jsonObject(TRN to trn),
                REQUIRE_AUTH_CODE_FOR_LOGIN to TRUE
            )
        )
        return completeLogin(jsonMapper.parseLogin(raw), VOLCANO_SMS_LOGIN_METHOD)
    }

    /**
     * The order of checks matters: a Pending reply with a next step wins, then a direct credential
     * plus user info, and only after that is the server's credential state fetched.
     */
    private suspend fun resolveDouyinLogin(payload: VolcanoDouyinPayload): LoginResult {
        requireNoError(payload.errorMessage, "抖音登录失败")
        val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
        // A non-blank credential id from the server replaces the local one before any follow-up
        // request, so later calls use the server's id.
        operation = currentOperation.copy(credentialId = payload.credentialId.ifBlank { currentOperation.credentialId })

        val directNextOperation = payload.nextOperation
        // A Pending state without a next operation does not take this branch and falls through to
        // the checks below.
        if (payload.state == PENDING_STATE && directNextOperation != null) {
            return pendingResult(payload.toLoginPayload())
        }
        // The credential id doubles as the login token in the payload built here, since
        // completeLogin needs a token and user info.
        if (payload.credentialId.isNotBlank() && payload.userInfo.isNotBlank()) {
            return completeLogin(
                VolcanoLoginPayload(
                    errorMessage = null,
                    state = "LoggedIn",
                    loginToken = payload.credentialId,
                    userInfo = payload.userInfo,
                    credentialId = payload.credentialId,
                    telTicket = "",
                    nextOperation = directNextOperation,
                    identities = emptyList()
                ),
                VOLCANO_DOUYIN_LOGIN_METHOD
            )
        }

        // Fetching the credential state also refreshes the stored credential id. An error reply
        // stops the flow before any candidates are offered.
        val credentialPayload = currentCredentialPayload()
        requireNoError(credentialPayload.errorMessage, "抖音登录失败")
        // Candidates from the Douyin reply take priority over any Account identities in the
        // credential state.
        val candidates = payload.bindingCandidates
        if (candidates.isNotEmpty()) {
            operation = requireOperation(VolcanoLoginOperationType.Douyin).copy(bindingCandidates = candidates)
            return LoginResult(
                state = AUTHENTICATED_STATE,
                nextOperation = VolcanoNextOperation(BIND_THIRD_PARTY_OPERATION),
                identityList = candidates
            )
        }
        // Without a usable third-party mobile number, the credential state decides the next step.
        // An Authenticated state with no Account identity, or an unknown state, asks the caller to
        // register with an SMS code.
        if (payload.thirdPartyMobile.isBlank() || !payload.phoneRegionValid) {
            return when (credentialPayload.state) {
                "LoggedIn" -> completeLogin(credentialPayload, VOLCANO_DOUYIN_LOGIN_METHOD)
                PENDING_STATE -> pendingResult(credentialPayload)
                AUTHENTICATED_STATE -> {
                    val accounts = credentialPayload.identities.filter { it.sessionType == ACCOUNT_SESSION_TYPE }
                    if (accounts.isEmpty()) {
                        LoginResult(state = PENDING_STATE, nextOperation = VolcanoNextOperation(DOUYIN_REGISTRATION_OPERATION))
                    } else {
                        operation = requireOperation(VolcanoLoginOperationType.Douyin).copy(bindingCandidates = accounts)
                        LoginResult(
                            state = AUTHENTICATED_STATE,
                            nextOperation = VolcanoNextOperation(BIND_THIRD_PARTY_OPERATION),
                            identityList = accounts
                        )
                    }
                }
                else -> LoginResult(
                    state = PENDING_STATE,
                    nextOperation = VolcanoNextOperation(DOUYIN_REGISTRATION_OPERATION)
                )
            }
        }
        // Reached only when the Douyin reply carries a mobile number with a valid region, so
        // registration needs no extra input from the caller.
        return registerDouyinAutomatically()
    }

    /**
     * Registers the Douyin identity with only the stored credential and auth code, then completes
     * the login with the reply.
     */
    private suspend fun registerDouyinAutomatically(): LoginResult {
        val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
        val raw = api.postForm(
            path = REGISTER_IDP_PATH,
            scene = "volcano/douyin/registerAutomatically",
            params = mapOf(
                LOGIN_CREDENTIAL_ID to currentOperation.credentialId,
                IDP_TYPE to DOUYIN_IDP_TYPE,
                CODE to currentOperation.douyinAuthCode
            )
        )
        return completeLogin(jsonMapper.parseLogin(raw), VOLCANO_DOUYIN_LOGIN_METHOD)
    }

    /**
     * Copies only the error, state, credential id and next step. Token, user info and tel ticket
     * are left empty, which is enough for pendingResult.
     */
    private fun VolcanoDouyinPayload.toLoginPayload(): VolcanoLoginPayload = VolcanoLoginPayload(
        errorMessage = errorMessage,
        state = state,
        loginToken = "",
        userInfo = "",
        credentialId = credentialId,
        telTicket = "",
        nextOperation = nextOperation,
        identities = emptyList()
    )

    /**
     * Reads the server state of the stored credential, so the payload's state and identities
     * describe what the Douyin authorization resolved to.
     */
    private suspend fun currentCredentialPayload(): VolcanoLoginPayload {
        val currentOperation = requireOperation(VolcanoLoginOperationType.Douyin)
        val raw = api.postForm(
            path = GET_LOGIN_CREDENTIAL_PATH,
            scene = "volcano/douyin/getLoginCredential",
            params = mapOf(LOGIN_CREDENTIAL_ID to currentOperation.credentialId)
        )
        val payload = jsonMapper.parseLogin(raw)
        requireNoError(payload.errorMessage, "抖音登录失败")
        // Same rule as in pendingResult: a blank credential id in the reply keeps the current one.
        operation = currentOperation.copy(credentialId = payload.credentialId.ifBlank { currentOperation.credentialId })
        return payload
    }

    /**
     * Every successful path ends here. The token and user info are exchanged for an auth code, the
     * account service is logged in with it, and the method waits for the passport session.
     */
    private suspend fun completeLogin(payload: VolcanoLoginPayload, loginMethod: String): LoginResult {
        requireNoError(payload.errorMessage, "火山登录失败")
        // Example: a reply with an empty loginToken and credentialId C sends C as LoginToken.
        val loginToken = payload.loginToken.ifBlank { payload.credentialId }
        require(loginToken.isNotBlank() && payload.userInfo.isNotBlank()) { "登录态建立失败：缺少火山登录凭证" }
        val authPayload = api.postForm(
            path = GET_AUTH_CODE_FOR_LOGIN_PATH,
            scene = "volcano/getAuthCodeForLogin",
            params = mapOf(LOGIN_TOKEN to loginToken, USER_INFO to payload.userInfo)
        ).let(jsonMapper::parseAuthCode)
        requireNoError(authPayload.errorMessage, "获取授权码失败")
        require(authPayload.authCode.isNotBlank()) { "获取授权码失败" }
        // The account-service login happens before the session check. If the check fails, the
        // operation is kept and the error is returned as a failure.
        accountService.loginWithAuthCode(authPayload.authCode)
        // awaitAuthenticatedSession returning false turns into an IllegalStateException, which
        // runCatching in the public caller returns as a failure.
        check(passportSessionRepository.awaitAuthenticatedSession()) { "登录态建立失败：平台登录态未就绪" }
        sessionState.lastLoginMethod = loginMethod
        sessionState.clearCachedUserInfo()
        // Clearing the operation last means any earlier throw leaves the flow state intact for
        // another attempt.
        operation = null
        return LoginResult(state = "LoggedIn")
    }

    /**
     * Requests a fresh credential with no parameters. Both an error message and a blank id fail
     * the whole calling step.
     */
    private suspend fun createCredential(): String {
        val raw = api.postForm(
            path = GET_LOGIN_CREDENTIAL_PATH,
            scene = "volcano/getLoginCredential",
            params = emptyMap()
        )
        val credentialPayload = jsonMapper.parseCredential(raw)
        requireNoError(credentialPayload.errorMessage, "获取火山登录凭证失败")
        require(credentialPayload.credentialId.isNotBlank()) { "获取火山登录凭证失败" }
        return credentialPayload.credentialId
    }

    /**
     * Builds a flat JSON object whose values are all strings. Example: jsonObject(Tel to "a\"b")
     * gives {"Tel":"a\"b"}, and with no pairs it gives {}.
     */
    private fun jsonObject(vararg values: Pair<String, String>): String = values.joinToString(separator = ",", prefix = "{", postfix = "}") { (name, value) ->
        "\"${jsonEscape(name)}\":\"${jsonEscape(value)}\""
    }

    /**
     * Escapes the quote, the backslash and the control characters backspace, form feed, newline,
     * carriage return and tab. Every other character is appended unchanged.
     */
    private fun jsonEscape(value: String): String = buildString(value.length) {
        value.forEach { char ->
            when (char) {
                '"' -> append("\\\"")
                '\\' -> append("\\\\")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> append(char)
            }
        }
    }

    /**
     * Any non-null error message, including an empty one, throws an IllegalArgumentException whose
     * message is that server error.
     */
    private fun requireNoError(errorMessage: String?, fallbackMessage: String) {
        require(errorMessage == null) { errorMessage ?: fallbackMessage }
    }

    /**
     * A null type accepts an operation of either flow. A missing or mismatched operation throws an
     * IllegalStateException with the "start again" message.
     */
    private fun requireOperation(type: VolcanoLoginOperationType? = null): VolcanoLoginOperation {
        val currentOperation = operation
        check(currentOperation != null && (type == null || currentOperation.type == type)) { "火山登录已失效，请重新开始" }
        return currentOperation
    }

    /**
     * Example: state Foo and next operation Bar give the prefix followed by "：Foo (Bar)". Blank
     * parts are left out.
     */
    private fun operationFailureMessage(state: String, nextOperation: String): String = buildString {
        append("火山登录需要额外验证")
        if (state.isNotBlank()) append("：").append(state)
        if (nextOperation.isNotBlank()) append(" (").append(nextOperation).append(")")
    }

    /**
     * The state names are compared exactly against the server's state strings, so a change in case
     * would send a reply to the error branch.
     */
    private companion object {
        const val AUTHENTICATED_STATE = "Authenticated"
        const val BLANK_STATE = "Blank"
        const val PENDING_STATE = "Pending"

        const val ACCOUNT_SESSION_TYPE = "Account"
        const val VOLCANO_SMS_LOGIN_METHOD = "volcano_sms"
        const val VOLCANO_DOUYIN_LOGIN_METHOD = "volcano_douyin"

        const val MIXTURE_LOGIN_PATH = "/api/sdk/passport/login/mixtureLogin"
        const val GET_LOGIN_CREDENTIAL_PATH = "/api/sdk/passport/login/getLoginCredential"
        const val GET_AUTH_CODE_FOR_LOGIN_PATH = "/api/sdk/passport/getAuthCodeForLogin"
        const val REGISTER_ACCOUNT_WITH_TEL_PATH = "/api/sdk/passport/idp/registerAccountWithTel"
        const val SEND_SMS_VERIFICATION_CODE_PATH = "/api/sdk/passport/sendSmsVerificationCode"
        const val REGISTER_IDP_PATH = "/api/sdk/passport/idp/registerIdp"
        const val GET_USER_INFO_PATH = "/api/sdk/passport/idp/getUserInfo"
        const val BIND_THIRD_PARTY_PATH = "/api/sdk/passport/idp/bindThirdParty"

        const val LOGIN_CREDENTIAL_ID = "LoginCredentialId"
        const val EVENT_NAME = "EventName"
        const val EVENT_PARAMS = "EventParams"
        const val REQUIRE_AUTH_CODE_FOR_LOGIN = "RequireAuthCodeForLogin"
        const val TRUE = "true"
        const val TEL = "Tel"
        const val EMAIL = "Email"
        const val CODE = "Code"
        const val IDP_EVENT_TYPE = "IdpType"
        const val IDP_ID = "IdpId"
        const val IDP_TYPE = "IDPType"
        const val DOUYIN_IDP_TYPE = "Douyin"
        const val TRN = "Trn"
        const val TEL_TICKET = "TelTicket"
        const val LOGIN_TOKEN = "LoginToken"
        const val USER_INFO = "UserInfo"
        const val ACCOUNT_ID = "AccountId"
        const val USER_NAME = "UserName"
        const val MOBILE = "Mobile"
        const val SECURE_PHONE = "SecurePhone"
        const val PHONE_CODE = "PhoneCode"

        const val AUTH_WITH_IDP_TEL_EVENT = "AuthWithIdPTel"
        const val SEND_TEL_CODE_EVENT = "SendTelCode"
        const val IDENTITY_SELECTION_EVENT = "IdentitySelection"
        const val SendSecurityTelCodeEvent = "SendSecurityTelCode"
        const val CheckSecurityTelCodeEvent = "CheckSecurityTelCode"
        const val SendSecurityEmailCodeEvent = "SendSecurityEmailCode"
        const val CheckSecurityEmailCodeEvent = "CheckSecurityEmailCode"
        /**
         * Events that continueNextOperation accepts at all. Anything outside this set is rejected
         * before the lock is taken.
         */
        val SupportedPendingEvents = setOf(
            SendSecurityTelCodeEvent,
            CheckSecurityTelCodeEvent,
            SendSecurityEmailCodeEvent,
            CheckSecurityEmailCodeEvent
        )
        /**
         * The events allowed after a send step or an event-less first challenge, letting the
         * caller switch between the phone and email channels.
         */
        val VolcanoVerificationSendEvents = setOf(
            SendSecurityTelCodeEvent,
            SendSecurityEmailCodeEvent
        )
        /**
         * The only operation name a caller may continue. Other pending names surface to the caller
         * but cannot be submitted through continueNextOperation.
         */
        const val VerificationTypeRequiredOperation = "VerificationTypeRequired"
        const val BIND_THIRD_PARTY_OPERATION = "BindThirdParty"
        const val DOUYIN_REGISTRATION_OPERATION = "DouyinRegistration"
    }
}
