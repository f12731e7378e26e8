/*
 * Tags that let tests find the header's invoice and redeem-code actions.
 */
package com.elroren.feature.settings

internal object PurchaseHistoryHeaderActionTestTags {
    const val Invoice: String = "purchase-history-invoice"
    const val RedeemCode: String = "purchase-history-redeem-code"
}
