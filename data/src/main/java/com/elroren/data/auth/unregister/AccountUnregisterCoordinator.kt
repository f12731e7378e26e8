/*
 * Decides whether the current user may start account unregistration and which step of the flow
 * comes next. Four injected suspend loaders supply the config, the asset check, the volcano
 * account state and the current user. checkEntry gates on user type alone. prepare runs its checks
 * in a fixed order (config, then assets, then volcano state) and stops at the first blocking or
 * failing result.
 */
package com.elroren.data.auth.unregister

import com.elroren.data.auth.AuthTechnicalOperation
import com.elroren.data.auth.AuthTechnicalReporter
import com.elroren.data.auth.reportSafely
import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.VolcanoAccountCancelState
import com.elroren.domain.auth.defaultAccountUnregisterNotices
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.domain.settings.UnregisterConfig

class AccountUnregisterCoordinator(
    private val loadConfig: suspend () -> Result<UnregisterConfig>,
    private val checkAccountCancel: suspend () -> Result<AccountCancelCheck>,
    private val checkVolcanoAccountCancelState: suspend () -> Result<VolcanoAccountCancelState>,
    private val loadCurrentUser: suspend () -> Result<UserInfo>,
    private val technicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None,
) {
    private companion object {
        @Deprecated("basicUserType 属于呈现层用户语义，请优先使用 UserInfo.userType == BasicUserType 判断。")
        const val BasicUserType = 2
    }

    /**
     * A failed user lookup is reported through technicalReporter and returned unchanged. On
     * success, a userType equal to BasicUserType (2) gives Blocked and any other type gives
     * Allowed.
     */
    suspend fun checkEntry(): Result<AccountUnregisterEntry> {
        return loadCurrentUser()
            .onFailure { error ->
                technicalReporter.reportSafely(AuthTechnicalOperation.UserInfoBeforeUnregister, error)
            }
            .map { user ->
                if (user.userType == BasicUserType) {
                    AccountUnregisterEntry.Blocked("请联系管理员进行操作！")
                } else {
                    AccountUnregisterEntry.Allowed
                }
            }
    }

    suspend fun prepare(): Result<AccountUnregisterPreparation> {
        // A failed config load is not an error here: it falls back to UnregisterConfig(), and
        // empty notices are replaced by the defaults, so every outcome carries notices.
        val unregisterConfig = loadConfig().getOrElse { UnregisterConfig() }
        val notices = unregisterConfig.notices.ifEmpty { defaultAccountUnregisterNotices }
        // A failed asset check ends prepare with that error before the volcano check runs.
        val assetCheck = checkAccountCancel().getOrElse { return Result.failure(it) }
        if (!assetCheck.canCancel) {
            return Result.success(AccountUnregisterPreparation.AssetBlocked(notices = notices))
        }

        val volcanoCheck = checkVolcanoAccountCancelState().getOrElse { return Result.failure(it) }
        // For example, isVolcanoAccount=true with isCancelled=false skips Ready and falls through
        // to RequiresVolcanoCancellation.
        if (!volcanoCheck.isVolcanoAccount || volcanoCheck.isCancelled) {
            return Result.success(
                AccountUnregisterPreparation.Ready(
                    cancelWebViewConfig = unregisterConfig.cancelWebViewConfig.withDefaultCancelHeaders(),
                    notices = notices,
                ),
            )
        }

        // This user lookup is best-effort: a failure yields a null userInfo instead of failing
        // prepare, and it is not reported.
        return Result.success(
            AccountUnregisterPreparation.RequiresVolcanoCancellation(
                userInfo = loadCurrentUser().getOrNull(),
                notices = notices,
            ),
        )
    }
}

/**
 * Fills only a blank url or an empty header map with defaults, so any values the config supplies
 * are kept.
 */
private fun CancelAccountWebViewConfig.withDefaultCancelHeaders(): CancelAccountWebViewConfig {
    val defaultUrl = "https://account.example/h5/cancel-account?fe_env=cancel_account"
    return copy(
        url = url.ifBlank { defaultUrl },
        headers = headers.ifEmpty { mapOf("x-tt-env-fe" to "coze_cancel_account") },
    )
}
