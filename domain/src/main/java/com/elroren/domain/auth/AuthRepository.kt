/*
 * Defines the authentication repository contract for the domain layer: one-key, password, SMS,
 * third-party and enterprise-code login, session queries, profile and job updates, account
 * switching, phone binding and account cancellation. Many members have default bodies, so an
 * implementation overrides only what it supports. Phone-binding and account-security defaults fail
 * with an UnsupportedOperationException built by the two private helpers at the end. Switching
 * takes two steps: planAccountSwitch produces an AccountSwitchPlan, and executeAccountSwitch
 * receives that plan, which by default returns a Failed result with identityChanged set to false.
 * Session expiry reaches callers through sessionEvents, which by default never emits.
 */
package com.elroren.domain.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * 认证仓库接口
 */
interface AuthRepository {
    /** 会话失效等全局事件，默认不发出任何事件。 */
    val sessionEvents: Flow<AuthSessionEvent>
        get() = emptyFlow()

    /**
     * 登录后的账号列表。
     */
    suspend fun getAccountList(): Result<List<AuthAccount>>

    /**
     * 账号切换计划。
     *
     * 默认按 canDirectSwitch 决定直接切换，否则需要火山手机号登录。
     */
    suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan =
        if (account.canDirectSwitch) {
            // An account with canDirectSwitch set gets a Direct plan that carries the same account
            // object.
            AccountSwitchPlan.Direct(account)
        } else {
            // Any other account gets a plan requiring a Volcano phone login first; an
            // implementation can override this whole rule.
            AccountSwitchPlan.RequireVolcanoPhoneLogin(account)
        }

    /**
     * 执行账号切换计划。
     */
    suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult =
        AccountSwitchResult.Failed("当前实现不支持账号切换", identityChanged = false)

    /**
     * Read without suspending and nullable, so callers must handle the case where no user info is
     * held; getUserInfo is the suspending way to obtain or refresh it.
     */
    val cachedUserInfo: UserInfo?
    
    /**
     * 检查是否有本地登录态
     */
    val isLoggedIn: Boolean
    
    /**
     * 会话状态快照。
     */
    val accountSessionState: StateFlow<AccountSessionSnapshot>
    
    /**
     * 初始化一键登录
     */
    suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo>
    
    /**
     * 一键登录
     */
    suspend fun loginWithOneKey(): Result<LoginResult>
    
    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(forceRefresh: Boolean = false): Result<UserInfo>

    /**
     * 更新用户资料，为 null 的字段不修改
     */
    suspend fun updateUserProfile(
        name: String? = null,
        userName: String? = null,
        avatar: String? = null,
    ): Result<Unit>

    /**
     * Suspending fetch of the job options; cachedUserJobList is the non-suspending counterpart.
     */
    suspend fun getUserJobList(): Result<List<UserJobOption>>

    /**
     * Defaults to null, so callers must treat the cache as absent unless an implementation
     * overrides it.
     */
    val cachedUserJobList: List<UserJobOption>?
        get() = null

    /**
     * Failures come back inside the Result instead of being thrown to the caller.
     */
    suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState>

    /**
     * Takes the job as a String id and reports only success or failure.
     */
    suspend fun updateUserJob(jobId: String): Result<Unit>
    
    /**
     * 登出
     */
    suspend fun logout(): Result<Unit>

    /**
     * By default, invalidation delegates to logout, so the two have identical effects unless
     * overridden.
     */
    suspend fun invalidateSession(): Result<Unit> = logout()

    /**
     * 是否存在有效登录态
     */
    suspend fun hasValidLoginState(): Boolean
    
    /** 是否存在本地会话，默认等同于 hasValidLoginState。 */
    suspend fun hasLocalSession(): Boolean = hasValidLoginState()
    
    /**
     * 重置认证 SDK 状态
     */
    suspend fun reset()
    
    /**
     * 获取脱敏手机号
     */
    val maskedPhone: String
    
    /**
     * 刷新脱敏手机号，默认直接返回当前值
     */
    suspend fun refreshMaskedPhone(): Result<String> {
        // Wraps the current maskedPhone value without refreshing anything, so this default always
        // succeeds.
        return Result.success(maskedPhone)
    }

    /**
     * 开始手机号绑定流程
     */
    fun startPhoneBinding(): PhoneBindingFlow = PhoneBindingFlow(PhoneBindingStep.BindInput)

    /**
     * Like the other binding calls, the default fails; code defaults to an empty string, so
     * callers may pass only the flow and number.
     */
    suspend fun submitPhoneBinding(
        flow: PhoneBindingFlow,
        phoneNumber: String,
        code: String = "",
    ): Result<PhoneBindingSubmission> =
        Result.failure(phoneBindingUnavailable())

    /**
     * The ticket is optional here, while changePhone requires a PhoneCodeTicket, which
     * verifyOldPhoneBindingCode returns.
     */
    suspend fun sendPhoneBindingCode(
        phoneNumber: String,
        operation: PhoneBindingOperation,
        ticket: PhoneCodeTicket? = null,
    ): Result<PhoneBindingCodeSent> =
        Result.failure(phoneBindingUnavailable())

    /**
     * Produces the PhoneCodeTicket that changePhone and sendPhoneBindingCode accept.
     */
    suspend fun verifyOldPhoneBindingCode(code: String): Result<PhoneCodeTicket> =
        Result.failure(phoneBindingUnavailable())

    /**
     * Resends for an existing PhoneBindingFlow, such as the one startPhoneBinding creates at the
     * BindInput step.
     */
    suspend fun resendPhoneBindingCode(flow: PhoneBindingFlow): Result<PhoneBindingCodeSent> =
        Result.failure(phoneBindingUnavailable())

    /**
     * forceUnbindExistingPhone defaults to false, so callers must opt in explicitly to the forced
     * case.
     */
    suspend fun bindPhone(
        phoneNumber: String,
        code: String,
        forceUnbindExistingPhone: Boolean = false,
    ): Result<Unit> = Result.failure(phoneBindingUnavailable())

    /**
     * The ticket parameter is required, so callers must first obtain one from
     * verifyOldPhoneBindingCode.
     */
    suspend fun changePhone(
        phoneNumber: String,
        code: String,
        ticket: PhoneCodeTicket,
    ): Result<Unit> = Result.failure(phoneBindingUnavailable())

    /**
     * 手机密码登录
     */
    suspend fun loginWithPassword(account: String, password: String): Result<LoginResult>

    /**
     * ByteMulti 核对验证码登录
     */
    suspend fun verifyPassportCode(code: String): Result<LoginResult>

    /**
     * ByteMulti 第三方授权登录
     */
    suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult>

    /**
     * A non-null String with no default body, so every implementation has to supply it.
     */
    val enterpriseOAuthLoginUrl: String

    /**
     * 使用企业版授权 code 登录。
     */
    suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult>

    /**
     * 检查账号注销入口。
     */
    suspend fun checkAccountUnregisterEntry(): Result<AccountUnregisterEntry> =
        Result.failure(accountSecurityUnavailable())

    /**
     * The default fails with the account-security exception, as do checkAccountUnregisterEntry and
     * completeAccountUnregister.
     */
    suspend fun prepareAccountUnregister(): Result<AccountUnregisterPreparation> =
        Result.failure(accountSecurityUnavailable())

    /**
     * Returns only Unit on success and fails in the same way by default.
     */
    suspend fun completeAccountUnregister(): Result<Unit> =
        Result.failure(accountSecurityUnavailable())

    /**
     * 检查账号是否可注销。
     */
    suspend fun checkAccountCancel(): Result<AccountCancelCheck>

    /**
     * 火山账号注销状态。
     */
    suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState>

    /**
     * 处理火山二次验证产出的下一步操作。
     */
    suspend fun continueVolcanoNextOperation(
        operation: VolcanoNextOperation,
    ): Result<LoginResult> =
        Result.failure(UnsupportedOperationException("当前实现不支持火山二次验证"))

    /**
     * 绑定火山抖音账号，返回绑定后的登录结果。
     */
    suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult>

    /**
     * 发送安全手机号绑定验证码。
     */
    suspend fun sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber: String): Result<Unit> =
        Result.failure(UnsupportedOperationException("当前实现不支持安全手机号绑定"))

    /**
     * 使用验证码完成安全手机号绑定。
     */
    suspend fun completeVolcanoSecurityPhoneBinding(
        phoneNumber: String,
        code: String,
    ): Result<LoginResult> =
        Result.failure(UnsupportedOperationException("当前实现不支持安全手机号绑定"))

    /**
     * 按证件号 trn 选择火山账号登录。
     */
    suspend fun selectVolcanoAccount(trn: String): Result<LoginResult>

    /**
     * 切换账号
     */
    suspend fun switchAccount(accountId: String): Result<LoginResult>

    /**
     * 切换 ByteMulti 账号
     */
    suspend fun switchPassportAccount(account: AuthedIdentity): Result<LoginResult>

    /**
     * 获取“加入Coze数据优化”状态
     */
    suspend fun getDataExperienceEnabled(): Result<Boolean>

    /**
     * 更新“加入Coze数据优化”状态
     * @param enabled 是否同意加入 Coze 数据优化
     */
    suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit>

    /**
     * 发送 ByteMulti 短信验证码
     */
    suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit>

    /**
     * 发送火山短信验证码
     */
    suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit>

    /**
     * 校验火山短信验证码并建立登录态
     */
    suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult>

    /**
     * 火山抖音第三方登录：使用授权码登录
     */
    suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult>

    /**
     * 火山抖音注册：发送短信验证码
     */
    suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit>

    /**
     * 火山抖音注册：使用短信验证码登录或创建账号
     */
    suspend fun registerVolcanoDouyinWithSmsCode(
        phoneNumber: String,
        code: String,
    ): Result<LoginResult>
}

/**
 * Builds a new exception on each call, so every failure carries its own stack trace.
 */
private fun phoneBindingUnavailable(): UnsupportedOperationException =
    UnsupportedOperationException("当前实现不支持手机号绑定")

/**
 * Shared by the three account-unregister defaults above.
 */
private fun accountSecurityUnavailable(): UnsupportedOperationException =
    UnsupportedOperationException("当前实现不支持账号安全操作")
