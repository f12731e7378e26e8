/*
 * Holds what a redeem refresh poll needs. Scope, trace ID and root status are lambdas, so they are
 * read on each call, and the poll interval defaults to 3000 ms.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.RedeemCodeRepository

internal data class SettingsRedeemRefreshPollingContext(
    val requestGate: RedeemCodeRequestGate,
    val isCurrentScope: () -> Boolean,
    val traceId: () -> String,
    val isRootUser: () -> Boolean,
    val redeemScope: RedeemCodeScope,
    val redeemCodeRepository: RedeemCodeRepository,
    val refreshSnapshot: suspend (RedeemCodeRequestToken) -> Result<RedeemCommerceRefreshSnapshot>,
    val pollIntervalMillis: Long = 3000L
)
