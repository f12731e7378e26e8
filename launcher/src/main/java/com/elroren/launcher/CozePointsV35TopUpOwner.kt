/*
 * Resolves each top-up open request through an injected function, then opens accepted requests in
 * the enterprise policy and purchase-unavailable ones in the coordinator. Failure reporting goes
 * to an injected callback, and close shuts down the binding job, the policy and the coordinator.
 */
package com.elroren.launcher

import com.elroren.feature.settings.PointsV35TopUpCoordinator
import com.elroren.feature.settings.PointsV35TopUpRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

internal class CozePointsV35TopUpOwner(
    val coordinator: PointsV35TopUpCoordinator,
    val enterprisePolicy: CozeEnterprisePointsTopUpPolicyOwner,
    val availability: StateFlow<CozePointsV35TopUpAvailability>,
    private val resolveOpenRequest: (PointsV35TopUpRequest) -> CozePointsV35TopUpOpenResult,
    private val reportAgreementOpenFailure: (String, Throwable?) -> Unit,
    private val accountBindingJob: Job,
) {
    fun open(request: PointsV35TopUpRequest): CozePointsV35TopUpOpenResult {
        val result = resolveOpenRequest(request)
        when (result) {
            CozePointsV35TopUpOpenResult.Accepted -> enterprisePolicy.open(request)
            // The coordinator takes the request here, so callers receive Accepted instead of
            // PurchaseUnavailable.
            CozePointsV35TopUpOpenResult.PurchaseUnavailable -> {
                coordinator.open(request)
                return CozePointsV35TopUpOpenResult.Accepted
            }
            else -> Unit
        }
        // Any other result is returned unchanged, and nothing is opened for it.
        return result
    }

    fun reportAgreementOpenFailure(
        code: String,
        error: Throwable? = null,
    ) {
        reportAgreementOpenFailure.invoke(code, error)
    }

    fun close() {
        accountBindingJob.cancel()
        enterprisePolicy.close()
        coordinator.close()
    }
}
