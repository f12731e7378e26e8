/*
 * Orders plan options by the rank that order gives each level; getValue throws for any level
 * absent from order.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.SubscriptionPlanOption

class SubscriptionPlanLevelComparator(
    private val order: Map<Int, Int>
) : Comparator<SubscriptionPlanOption> {
    override fun compare(first: SubscriptionPlanOption, second: SubscriptionPlanOption): Int {
        return compareValues(order.getValue(first.level), order.getValue(second.level))
    }
}
