package com.elroren.domain.commerce

/**
 * Payment and repository generation pair of one payment attempt.
 */
data class CommercePaymentScope(
    val paymentGeneration: Long,
    val repositoryGeneration: Long
)
