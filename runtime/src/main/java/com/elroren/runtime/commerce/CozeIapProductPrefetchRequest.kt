/*
 * Lists product ids to prefetch; attempts default to five when unspecified.
 */
package com.elroren.runtime.commerce

data class CozeIapProductPrefetchRequest(
    val productIds: List<String>,
    val maxAttempts: Int = 5,
)
