/*
 * Closed set of subscription change kinds, so a when expression can cover every case.
 */
package com.elroren.domain.commerce

sealed interface SubscriptionChangeType {
    data object New : SubscriptionChangeType

    data object Upgrade : SubscriptionChangeType

    data object Downgrade : SubscriptionChangeType

    data object Modify : SubscriptionChangeType

    /**
     * Keeps the raw code of a value matching no named kind.
     */
    data class Unknown(val rawValue: Int) : SubscriptionChangeType
}
