/*
 * Pending restore request keyed by a token; the credit id may be null.
 */
package com.elroren.feature.settings

data class FrozenCreditRestorePendingRequest(
    val requestToken: String,
    val creditId: String?,
    val targetLevel: Int
)
