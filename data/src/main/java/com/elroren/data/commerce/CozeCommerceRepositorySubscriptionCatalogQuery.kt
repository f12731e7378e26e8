/*
 * Function object that loads the subscription catalog by delegating to the given repository's
 * loadSubscriptionCatalog.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.SubscriptionCatalog

private class CozeCommerceRepositorySubscriptionCatalogQuery(
    private val receiver: CozeCommerceRepository
) {
    suspend operator fun invoke(): SubscriptionCatalog {
        return receiver.loadSubscriptionCatalog()
    }
}
