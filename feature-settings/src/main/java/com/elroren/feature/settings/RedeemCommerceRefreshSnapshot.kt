/*
 * Pairs a current and next level, each nullable, produced by redeem refresh polling.
 */
package com.elroren.feature.settings

data class RedeemCommerceRefreshSnapshot(
    val currentLevel: Int?,
    val nextLevel: Int?,
)
