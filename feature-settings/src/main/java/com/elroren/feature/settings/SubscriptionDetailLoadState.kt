/*
 * Snapshot of loading one subscription detail, with nullable result and error text.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionDetail

data class SubscriptionDetailLoadState(
    val detail: SubscriptionDetail?,
    val loading: Boolean,
    val errorText: String?,
)
