/*
 * Extension that passes the repository's subscription summary Result to callers unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionSummary

internal suspend fun CommerceRepository.loadSubscriptionSummary(): Result<SubscriptionSummary> {
    return getSubscriptionSummary()
}
