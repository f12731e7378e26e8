/*
 * Pairs a scope with its capture generation; attemptId returns that same generation.
 */
package com.elroren.domain.commerce

data class CommercePaymentScopeToken(
    val scope: CommercePaymentScope,
    val flowGeneration: Long
) {
    val attemptId: Long
        get() = flowGeneration
}
