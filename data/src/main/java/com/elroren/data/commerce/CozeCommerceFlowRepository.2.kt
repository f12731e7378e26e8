package com.elroren.data.commerce

import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Clock

/**
 * Benefit lookups share the account context provider unless a separate one is passed. Both
 * generation providers default to 0, which leaves the query-cache key fixed at 0 * 31 + 0 = 0.
 */
internal class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
    private val userInfoProvider: suspend () -> Result<UserInfo?>,
    private val cachedUserInfoProvider: () -> UserInfo? = { null },
    private val accountContextProvider: () -> CommerceAccountContext? = { null },
    private val benefitAccountContextProvider: () -> CommerceAccountContext? = accountContextProvider,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val repositoryGenerationProvider: () -> Long = { 0L },
    private val snapshotPublishedReporter: CommerceSubscriptionSnapshotPublishedReporter = CommerceSubscriptionSnapshotPublishedReporter.None,
    keyValueStore: CozeKeyValueStore? = null,
    currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    // Starts null, before any user info has been loaded.
    private var latestUserInfo: UserInfo? = null

    // Account and repository generations are combined into a single query-cache generation key.
    private val queryClient = CozeQueryClient(currentAccountGeneration = {
        accountGenerationProvider() * 31L + repositoryGenerationProvider()
    })
    private val subscriptionSnapshotMutex = Mutex()
    // A null key-value store is accepted here and is passed to the cache as is.
    private val subscriptionSnapshotCache = CommerceSubscriptionSnapshotCache(
        keyValueStore = keyValueStore,
        currentTimeMillis = currentTimeMillis,
    )
    private var subscriptionDetailRevision = 0L
    // Holds null until a snapshot is first published, so readers must treat null as "not loaded
    // yet", not as "no subscription".
    private val mutableSubscriptionSnapshot = MutableStateFlow<CommerceSubscriptionSnapshot?>(null)

    // Read-only view, so only this repository can publish snapshots.
    val subscriptionSnapshot: StateFlow<CommerceSubscriptionSnapshot?> = mutableSubscriptionSnapshot.asStateFlow()

    /** Loads account-scoped commerce settings notice content for the current user. */
    suspend fun getSettingsCommerceNotice(scene: String): Result<SettingsCommerceNotice> = withCurrentUserId { userId ->
        commerceDataSource.getSettingsCommerceNotice(userId = userId, scene = scene)
    }

    /** Loads account-scoped summary and refreshes the matching scoped snapshot. */
    suspend fun getSubscriptionSummary(): Result<SubscriptionSummary> = withCurrentCommerceScope { userId, scope ->
        commerceDataSource.getSubscriptionSummary(userId = userId).onSuccess { summary ->
            updateCommerceSubscriptionSummary(scope, summary)
        }
    }

    /** Loads account-scoped subscription detail through the canonical scoped reader. */
    suspend fun getSubscriptionDetail(): Result<SubscriptionDetail> = getScopedSubscriptionDetail().map { scoped -> scoped.value }

}
