package com.elroren.data.commerce

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Both repositories are lateinit and must be assigned before any call, or access throws
 * UninitializedPropertyAccessException.
 */
object CommerceModule : CommerceRepository {
    private lateinit var configRepository: CozeCommerceConfigRepository

    private lateinit var flowRepository: CozeCommerceFlowRepository

    /** Supplies the signed-in user; the personal subscription cache is keyed by its trimmed user id. */
    private var cachedUserInfoProvider: () -> UserInfo? = { null }

    /**
     * Holds one entry, tagged with the user id it was fetched for.
     */
    private val personalSubscriptionDetailCache =
        MutableStateFlow<PersonalSubscriptionDetailCache?>(null)

    override suspend fun checkProductBenefitAvailability(
        benefitTypes: Set<Int>
    ): Result<Map<Int, Boolean>> =
        flowRepository.checkProductBenefitAvailability(benefitTypes)

    override suspend fun getPersonalSubscriptionDetail(): Result<SubscriptionDetail> {
        // Read the user id before the request so it can be compared with the account that is
        // signed in when the result arrives.
        val requestUserId = cachedUserInfoProvider()?.userId
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        val result = configureSubscriptionDetail(
            flowRepository.getPersonalSubscriptionDetail(),
            configRepository::configureSubscriptionDetail
        )
        return result.onSuccess { detail ->
            val currentUserId = cachedUserInfoProvider()?.userId
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            // Only cache when the account did not change while the request was running.
            if (requestUserId != null && currentUserId == requestUserId) {
                personalSubscriptionDetailCache.value =
                    PersonalSubscriptionDetailCache(
                        userId = requestUserId,
                        detail = detail
                    )
            }
        }
    }

    override fun getCachedPersonalSubscriptionDetail(): SubscriptionDetail? {
        val currentUserId = cachedUserInfoProvider()?.userId
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        val cachedEntry = personalSubscriptionDetailCache.value ?: return null
        // An entry cached for another account is never returned, so switching users cannot expose
        // the previous user's detail.
        return cachedEntry.detail.takeIf { cachedEntry.userId == currentUserId }
    }

    override suspend fun getSubscriptionCatalog(forceRefresh: Boolean): Result<SubscriptionCatalog> =
        configureSubscriptionCatalog(
            flowRepository.getSubscriptionCatalog(forceRefresh),
            configRepository::configureSubscriptionCatalog
        )

    override fun invalidateSubscriptionCatalog() {
        flowRepository.invalidateSubscriptionCatalog()
    }

    override suspend fun getCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? =
        flowRepository.getCommerceSubscriptionSnapshot()

    override fun getCachedCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? =
        flowRepository.getCachedCommerceSubscriptionSnapshot()

    override fun observeCommerceSubscriptionSnapshot(): StateFlow<CommerceSubscriptionSnapshot?> =
        flowRepository.subscriptionSnapshot

    override suspend fun refreshCommerceSubscriptionSnapshot(): Result<CommerceSubscriptionSnapshot> {
        // Taken before the refresh so the previous detail can be compared with the new one.
        val oldDetail = flowRepository.getCommerceSubscriptionSnapshot()?.subscriptionDetail
        // The scope captured here is what lets the later update be rejected if the account changed
        // during the refresh.
        val scopedSource = flowRepository.getScopedSubscriptionDetail().getOrElse { error ->
            return Result.failure(error)
        }

        val detail = configureSubscriptionDetail(
            Result.success(scopedSource.value),
            configRepository::configureSubscriptionDetail
        ).getOrElse { error ->
            return Result.failure(error)
        }

        val resolvedDetail = refreshSubscriptionCatalogAfterLevelChange(
            oldDetail,
            detail
        ) {
            // Passed as a lambda, so the forced catalog fetch runs only if the helper invokes it.
            getSubscriptionCatalog(forceRefresh = true)
        }

        // A null snapshot means the account scope changed before the update could be applied.
        return flowRepository.updateCommerceSubscriptionDetail(
            scopedSource.scope,
            resolvedDetail
        )?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("Commerce account scope changed"))
    }

    override fun clearCommerceSubscriptionSnapshot() {
        flowRepository.clearCommerceSubscriptionSnapshot()
    }
}
