/*
 * One credit top-up option, with quantity and price held as strings.
 */
package com.elroren.domain.commerce

data class CreditTopUpSku(
    val goodsId: String,
    val quantity: String,
    val priceText: String
)
