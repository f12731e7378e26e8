/*
 * Describes one fallback taken while loading subscription data.
 */
package com.elroren.data.commerce

public data class SubscriptionDataFallbackEvent(
    val stage: SubscriptionDataFallbackStage,
    val fallback: String,
    val accountGeneration: Long,
    val error: Throwable
) {
    /**
     * Falls back to "Throwable" when the error's class has no simple name, as with anonymous
     * classes.
     */
    val errorType: String
        get() = error::class.simpleName ?: "Throwable"
}
