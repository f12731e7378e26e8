/*
 * Describes a fallback by its stage and account type, with an optional cause.
 */
package com.elroren.domain.listening

data class ListeningCommerceFallback(
    val stage: ListeningCommerceFallbackStage,
    val accountType: ListeningCommerceAccountType,
    val cause: Throwable? = null
)
