/*
 * Starts an in-app payment by converting the request for the diagnostic service, tagging it with
 * the current repository generation, and mapping the result back to domain form.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.IapPaymentRequest

internal suspend fun startIapPayment(
    repositories: CozeProductionRepositories,
    request: IapPaymentRequest,
): CommercePaymentLaunchResult =
    repositories.commerceDiagnosticService.startIapPayment(
        request = request.toRuntimeRequest(),
        repositoryGeneration = repositories.repositoryGeneration,
    ).toDomainResult()
