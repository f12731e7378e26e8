/*
 * Three storefront categories, each with a fixed lowercase wireValue string.
 */
package com.elroren.domain.commerce

enum class CommercePaymentStorefrontCategory(val wireValue: String) {
    China("china"),
    NonChina("non_china"),
    Unknown("unknown")
}
