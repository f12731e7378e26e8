package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.NativePayRequest

internal suspend fun launchSkillNativePay(
    repositories: CozeProductionRepositories,
    request: NativePayRequest,
): CommercePaymentLaunchResult {
    // Each launch also carries the repositories' repositoryGeneration.
    return repositories.commerceDiagnosticService.launchNativePay(
        request = request.toRuntimeRequest(),
        repositoryGeneration = repositories.repositoryGeneration,
    ).toDomainResult()
}
