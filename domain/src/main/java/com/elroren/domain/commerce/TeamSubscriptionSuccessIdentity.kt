/*
 * Pins one success attempt to an order, an attempt number, a user and four generation counters.
 */
package com.elroren.domain.commerce

data class TeamSubscriptionSuccessIdentity(
    val orderId: String,
    val attemptId: Long,
    val userId: String,
    val accountScopeGeneration: Long,
    val accountContextGeneration: Long,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
) {
    companion object {
        /**
         * Takes userId and all four generations from scope; as a data class, two identities are
         * equal only when all seven fields match, so a changed scope generation gives a non-equal
         * identity.
         */
        fun from(
            scope: TeamSubscriptionSuccessScope,
            orderId: String,
            attemptId: Long,
        ): TeamSubscriptionSuccessIdentity {
            return TeamSubscriptionSuccessIdentity(
                orderId = orderId,
                attemptId = attemptId,
                userId = scope.userId,
                accountScopeGeneration = scope.accountScopeGeneration,
                accountContextGeneration = scope.accountContextGeneration,
                paymentGeneration = scope.paymentGeneration,
                repositoryGeneration = scope.repositoryGeneration,
            )
        }
    }
}
