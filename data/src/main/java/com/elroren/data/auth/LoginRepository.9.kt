package com.elroren.data.auth

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthSessionEvent
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import kotlinx.coroutines.flow.Flow

/**
 * 应用层统一认证仓库
 * 处理 token/session 管理（登出/切换账号）与账号资料访问
 */
class LoginRepository(
    openAccountMappingRepository: (() -> AccountMappingRepository)? = null,
    private val preWipeAccountMappingRepository: suspend (AccountMappingRepository) -> Unit = {},
    private val accountLocalCleanupTrigger: AccountLocalCleanupTrigger? = null,
    private val activeWorkspaceRepository: RemoteChatActiveWorkspaceRepository = RemoteChatActiveWorkspaceRepository(),
    private val remoteContextInspector: RemoteLocalDataIsolationChecker? = null
) : AuthRepository {

    override suspend fun switchAccount(accountId: String): Result<LoginResult> =
        runOnBackground {
            authRepository.switchAccount(accountId)
        }

    // Planning and execution are separate calls; the plan returned here is what
    // executeAccountSwitch expects.
    override suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan =
        authRepository.planAccountSwitch(account)

    override suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult =
        runOnBackground {
            authRepository.executeAccountSwitch(plan)
        }

    override suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> =
        runOnBackground {
            authProfileFlowRepository.getUserInfo(forceRefresh)
        }

    override suspend fun updateUserProfile(name: String?, userName: String?, avatar: String?): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateUserProfile(name, userName, avatar)
        }

    override suspend fun getUserJobList(): Result<List<UserJobOption>> =
        runOnBackground {
            authProfileFlowRepository.getUserJobList()
        }

    override fun getCachedUserJobList(): List<UserJobOption>? =
        authProfileFlowRepository.getCachedUserJobList()

    /**
     * 账号切换时重置 profile query 本地缓存。
     */
    fun resetProfileQueryCache() {
        authProfileFlowRepository.resetForAccountSwitch()
    }

    override suspend fun updateUserJob(jobId: String): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateUserJob(jobId)
        }

    override suspend fun getDataExperienceEnabled(): Result<Boolean> =
        runOnBackground {
            authProfileFlowRepository.getDataExperienceEnabled()
        }

    override suspend fun refreshMaskedPhone(): Result<String> =
        runOnBackground {
            authProfileFlowRepository.refreshMaskedPhone()
        }

    override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateDataExperienceEnabled(enabled)
        }

    override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> =
        runOnBackground {
            authProfileFlowRepository.getEnterpriseAccountState()
        }

    /** 是否有登录态（读取当前会话状态） */
    override fun isLoggedIn(): Boolean {
        val accountSessionSnapshot = accountSessionState.value
        // Only the Authenticated phase counts as logged in; every other phase returns false. One
        // snapshot is read so the answer comes from a single state value.
        val isLoggedInNow = when (accountSessionSnapshot.phase) {
            AccountSessionPhase.Authenticated -> true
            else -> false
        }
        return isLoggedInNow
    }

    override fun getSessionEvents(): Flow<AuthSessionEvent> = authRepository.getSessionEvents()

    override suspend fun hasValidLoginState(): Boolean =
        authSessionFlowRepository.reconcileLoginState {
            val isValid = authRepository.hasValidLoginState()
            isValid
        }

    /** 不访问远端的本地登录资料与会话检查。 */
    override suspend fun hasLocalSession(): Boolean = authRepository.hasLocalSession()

    override suspend fun logout(): Result<Unit> =
        removeCurrentPassportMappingAfterLogout {
            // The reset begins before the remote logout so it covers the whole call, including any
            // session events the logout triggers.
            authSessionFlowRepository.beginExplicitLogoutReset()
            // The try/finally pairs every beginExplicitLogoutReset() with
            // finishExplicitLogoutReset(). If authRepository.logout() throws, the reset is still
            // finished before the exception leaves this block, so the session repository is never
            // left mid-reset.
            try {
                authRepository.logout()
            } finally {
                authSessionFlowRepository.finishExplicitLogoutReset()
            }
        }

}
