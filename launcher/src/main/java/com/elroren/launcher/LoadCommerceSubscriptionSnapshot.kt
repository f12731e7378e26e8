/*
 * Extension that returns the repository's refreshed subscription snapshot unchanged, so failures
 * stay inside the Result.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot

internal suspend fun CommerceRepository.loadCommerceSubscriptionSnapshot(): Result<CommerceSubscriptionSnapshot> {
    return refreshCommerceSubscriptionSnapshot()
}
