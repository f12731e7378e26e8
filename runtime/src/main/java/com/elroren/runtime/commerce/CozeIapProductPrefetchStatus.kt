/*
 * Possible prefetch outcomes, from full success to failure or no support.
 */
package com.elroren.runtime.commerce

enum class CozeIapProductPrefetchStatus {
    Success,
    Partial,
    Unsupported,
    Failed,
}
