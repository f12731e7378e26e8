/*
 * Starts the detail fetch, the catalog fetch and the snapshot refresh as three concurrent children
 * of the receiver scope, then returns without waiting for them.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.launchCommerceSubscriptionRefreshes(repository: CommerceRepository) {
    launch { fetchPersonalSubscriptionDetail(repository) }
    launch { fetchSubscriptionCatalog(repository) }
    launch { refreshCommerceSubscriptionSnapshot(repository) }
}
