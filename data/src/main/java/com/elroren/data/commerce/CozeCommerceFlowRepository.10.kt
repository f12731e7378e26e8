package com.elroren.data.commerce

import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSnapshotScope

class CozeCommerceFlowRepository(
    private val queryClient: CozeQueryClient = CozeQueryClient(),
    private val userInfoProvider: suspend () -> Result<UserInfo>,
    private val cachedUserInfoProvider: () -> UserInfo?,
    private val benefitAccountContextProvider: () -> CommerceAccountContext?,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val repositoryGenerationProvider: () -> Long = { 0L }
) {
    private var latestUserInfo: UserInfo? = null
    /** 清除查询缓存。 */
    fun clearQueryCache() {
        queryClient.clear()
    }

    private suspend fun <T> withCurrentUserId(block: suspend (String) -> Result<T>): Result<T> {
        return runCatchingPreservingCommerceCancellation {
            val userInfo = userInfoProvider().getOrThrow()
            // A blank userId fails the whole call before the block runs.
            val userId = userInfo.userId.takeIf { it.isNotBlank() }
                ?: error("未获取到用户 ID")
            block(userId).getOrThrow()
        }
    }

    private suspend fun <T> withCurrentCommerceScope(
        block: suspend (userId: String, scope: CommerceSnapshotScope) -> Result<T>
    ): Result<T> {
        return runCatchingPreservingCommerceCancellation {
            val scope = currentCommerceSnapshotScope().getOrThrow()
            val result = block(scope.userId, scope).getOrThrow()
            // Read the scope again after the block returns. If the user, account or either
            // generation changed meanwhile, the result is turned into a failure instead of being
            // returned for a scope that is no longer current.
            check(isCurrentCommerceScope(scope)) { "商业化套餐 scope 已切换，忽略旧 scope 请求结果" }
            result
        }
    }

    private suspend fun currentCommerceSnapshotScope(): Result<CommerceSnapshotScope> {
        return runCatchingPreservingCommerceCancellation {
            val userInfo = userInfoProvider().getOrThrow()
            // Kept so the non-suspending lookup below can still build a scope when the cached
            // provider returns null.
            latestUserInfo = userInfo
            val userId = userInfo.userId.takeIf { it.isNotBlank() }
                ?: error("未获取到用户 ID")
            val benefitAccountContext = benefitAccountContextProvider()
            CommerceSnapshotScope(
                userId = userId,
                accountId = if (benefitAccountContext?.isOrganization == true) {
                    benefitAccountContext.accountId
                } else {
                    benefitAccountContext?.accountId?.takeIf { it.isNotBlank() }
                        ?: userInfo.accountId.takeIf { it.isNotBlank() }
                        ?: userId
                },
                isOrganizationScope = benefitAccountContext?.isOrganization == true,
                enterpriseId = benefitAccountContext?.enterpriseId.orEmpty(),
                accountGeneration = accountGenerationProvider(),
                repositoryGeneration = repositoryGenerationProvider()
            )
        }
    }

    private suspend fun isCurrentCommerceScope(scope: CommerceSnapshotScope): Boolean {
        // A failure to read the scope counts as "not current", so the caller's result is dropped.
        return currentCommerceSnapshotScope().getOrNull() == scope
    }

    private fun currentCommerceSnapshotScopeOrNull(): CommerceSnapshotScope? {
        // Null when no user is known or userId is blank, never an error.
        val userInfo = cachedUserInfoProvider() ?: latestUserInfo ?: return null
        val userId = userInfo.userId.takeIf { it.isNotBlank() } ?: return null
        val benefitAccountContext = benefitAccountContextProvider()
        return CommerceSnapshotScope(
            userId = userId,
            accountId = if (benefitAccountContext?.isOrganization == true) {
                benefitAccountContext.accountId
            } else {
                benefitAccountContext?.accountId?.takeIf { it.isNotBlank() }
                    ?: userInfo.accountId.takeIf { it.isNotBlank() }
                    ?: userId
            },
            isOrganizationScope = benefitAccountContext?.isOrganization == true,
            enterpriseId = benefitAccountContext?.enterpriseId.orEmpty(),
            accountGeneration = accountGenerationProvider(),
            repositoryGeneration = repositoryGenerationProvider()
        )
    }
}
