/*
 * Defines the account data the home screen reads: user info, credit balance, commerce snapshot,
 * agent-world config and unread notice count. Members with bodies act as fallbacks: the snapshot
 * flow and cached config default to null, getCommerceSnapshot reads the flow's current value, and
 * refreshing the snapshot fails.
 */
package com.elroren.feature.home

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.settings.AgentWorldConfig
import kotlinx.coroutines.flow.StateFlow

interface HomeAccountRepository {
    suspend fun getUserInfo(): Result<UserInfo>

    suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary>

    /**
     * With the default null flow, this returns null.
     */
    suspend fun getCommerceSnapshot(): CommerceSubscriptionSnapshot? {
        return commerceSnapshot?.value
    }

    val commerceSnapshot: StateFlow<CommerceSubscriptionSnapshot?>?
        get() = null

    suspend fun refreshCommerceSnapshot(): Result<CommerceSubscriptionSnapshot> {
        return Result.failure(UnsupportedOperationException("Commerce snapshot unavailable"))
    }

    suspend fun getAgentWorldConfig(): Result<AgentWorldConfig>

    val cachedAgentWorldConfig: AgentWorldConfig?
        get() = null

    val cachedUserInfo: UserInfo?

    val unreadNoticeCount: StateFlow<Int>

    suspend fun refreshUnreadNoticeCount(): Result<Int>
}
