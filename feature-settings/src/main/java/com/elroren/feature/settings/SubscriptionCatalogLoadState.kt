/*
 * Wraps a nullable catalog, where null means no catalog is held.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionCatalog

data class SubscriptionCatalogLoadState(
    val catalog: SubscriptionCatalog?,
)
