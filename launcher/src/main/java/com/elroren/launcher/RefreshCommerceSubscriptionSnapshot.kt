/*
 * Delegates directly to the repository's snapshot refresh; no result reaches the caller.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository

internal suspend fun refreshCommerceSubscriptionSnapshot(repository: CommerceRepository) {
    repository.refreshCommerceSubscriptionSnapshot()
}
