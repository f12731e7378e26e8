/*
 * Refreshes enterprise detail and the commerce subscription snapshot, throwing if either
 * repository returns a failed result.
 */
package com.elroren.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.refreshSettingsData(repositories: CozeProductionRepositories) {
    // Both refreshes start before either is awaited, so the two run concurrently rather than one
    // after the other.
    val enterpriseRefresh =
        async {
            repositories.enterpriseRepository.refreshEnterpriseDetail().getOrThrow()
        }
    val subscriptionRefresh =
        async {
            repositories.commerceRepository.refreshCommerceSubscriptionSnapshot().getOrThrow()
        }

    enterpriseRefresh.await()
    subscriptionRefresh.await()
}
