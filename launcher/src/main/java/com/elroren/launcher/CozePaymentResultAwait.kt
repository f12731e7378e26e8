/*
 * Waits for a payment's outcome through the diagnostic service, sending the current repository
 * generation and converting the request and the result between domain and runtime forms.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.PaymentResultWaitRequest

internal suspend fun awaitPaymentResult(
    repositories: CozeProductionRepositories,
    request: PaymentResultWaitRequest,
): CommercePaymentResult =
    repositories.commerceDiagnosticService.awaitPaymentResult(
        request = request.toRuntimeRequest(),
        repositoryGeneration = repositories.repositoryGeneration,
    ).toDomainResult()
