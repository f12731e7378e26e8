/*
 * Serves the home feature's account data by forwarding every property and call, unchanged, to four
 * domain repositories: auth, commerce, notification and app settings. It holds no state of its own
 * beyond those references, so each property read goes to the backing repository again. The
 * StateFlow properties give whatever flows those repositories expose, while the suspend methods
 * return their Result or nullable value directly.
 */
package com.elroren.feature.home

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.AppSettingsRepository
import kotlinx.coroutines.flow.StateFlow

internal class DefaultHomeAccountRepository(
    private val authRepository: AuthRepository,
    private val commerceRepository: CommerceRepository,
    private val notificationRepository: NotificationRepository,
    private val appSettingsRepository: AppSettingsRepository,
) : HomeAccountRepository {
    override val cachedUserInfo: UserInfo?
        get() = authRepository.cachedUserInfo

    override val commerceSnapshot: StateFlow<CommerceSubscriptionSnapshot?>?
        get() = commerceRepository.observeCommerceSubscriptionSnapshot()

    override val unreadNoticeCount: StateFlow<Int>
        get() = notificationRepository.insiteNotificationUnreadCount

    override suspend fun getUserInfo(): Result<UserInfo> {
        return authRepository.getUserInfo()
    }

    override suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary> {
        return commerceRepository.getCreditBalanceSummary()
    }

    /**
     * Replaces the interface default, which would read commerceSnapshot's current value, with a
     * direct commerce repository call.
     */
    override suspend fun getCommerceSnapshot(): CommerceSubscriptionSnapshot? {
        return commerceRepository.getCommerceSubscriptionSnapshot()
    }

    /**
     * Without this override the interface default always fails with UnsupportedOperationException.
     */
    override suspend fun refreshCommerceSnapshot(): Result<CommerceSubscriptionSnapshot> {
        return commerceRepository.refreshCommerceSubscriptionSnapshot()
    }

    /**
     * cachedAgentWorldConfig is not overridden here, so it stays null even after this call
     * succeeds.
     */
    override suspend fun getAgentWorldConfig(): Result<com.elroren.domain.settings.AgentWorldConfig> {
        return appSettingsRepository.getAgentWorldConfig()
    }

    /**
     * Whether unreadNoticeCount also changes after this fetch depends on the notification
     * repository.
     */
    override suspend fun refreshUnreadNoticeCount(): Result<Int> {
        return notificationRepository.getInsiteNotificationUnreadCount()
    }
}
