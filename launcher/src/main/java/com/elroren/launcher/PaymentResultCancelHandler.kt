/*
 * Converts a domain cancel request to its runtime form and passes it to the diagnostic service
 * with the current repository generation.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.PaymentResultCancelRequest

internal class PaymentResultCancelHandler(
    private val repositories: CozeProductionRepositories,
) {
    suspend operator fun invoke(request: PaymentResultCancelRequest) {
        repositories.commerceDiagnosticService.cancelPaymentResult(
            request = request.toRuntimeRequest(),
            repositoryGeneration = repositories.repositoryGeneration,
        )
    }
}
