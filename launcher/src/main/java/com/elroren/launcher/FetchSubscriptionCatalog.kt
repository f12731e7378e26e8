/*
 * Triggers a subscription catalog fetch, discarding the repository's returned value.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository

internal suspend fun fetchSubscriptionCatalog(repository: CommerceRepository) {
    repository.getSubscriptionCatalog()
}
