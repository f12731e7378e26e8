/*
 * Lists three storefront categories: China, NonChina and Unknown.
 */
package com.elroren.runtime.commerce

enum class CozePaymentStorefrontCategory {
    China,
    NonChina,
    Unknown,
}
