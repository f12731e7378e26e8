/*
 * Test tag strings for locating the redeem preview card and its coin.
 */
package com.elroren.feature.settings

internal object RedeemPreviewCardTestTags {
    const val Root = "settings_redeem_preview_card"
    const val Coin = "settings_redeem_preview_coin"
}
