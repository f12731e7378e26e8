/*
 * Reports a prefetch outcome; both id lists and the reason default to empty when omitted.
 */
package com.elroren.runtime.commerce

data class CozeIapProductPrefetchResult(
    val status: CozeIapProductPrefetchStatus,
    val fetchedProductIds: List<String> = emptyList(),
    val missingProductIds: List<String> = emptyList(),
    val reason: String = "",
)
