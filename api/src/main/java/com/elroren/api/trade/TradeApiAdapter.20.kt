package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Calls the trade endpoints through the shared execute function and decodes each response,
 * falling back to a default response when decoding yields nothing. Failures are returned as
 * [Result.failure], while cancellation is rethrown.
 */
internal class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    override suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse> = try {
        // The endpoint is chosen by its position in TradeApiContract.endpoints, so each index here
        // must match that list's order.
        val endpoint = TradeApiContract.endpoints[99]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        // A null decode counts as success with a default response, not as failure.
        Result.success(OrderPublicSendInvoiceEmailResponse.fromJson(value) ?: OrderPublicSendInvoiceEmailResponse())
    } catch (e: CancellationException) {
        // Cancellation has to escape. The Throwable branch below would otherwise turn a cancelled
        // coroutine into an ordinary failure value, and the caller would carry on as if the call
        // had merely failed.
        throw e
    } catch (e: Throwable) {
        // Anything else thrown while encoding, calling or decoding becomes a failure result,
        // errors included.
        Result.failure(e)
    }

    override suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse> = try {
        // The indices are not in method order. Each one is tied to its endpoint's position in the
        // list, not to this file's layout.
        val endpoint = TradeApiContract.endpoints[117]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(SubscriptionPublicSignAgreementResponse.fromJson(value) ?: SubscriptionPublicSignAgreementResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse> = try {
        val endpoint = TradeApiContract.endpoints[114]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(SubscriptionPublicSubmitUpgradeRefundDecisionResponse.fromJson(value) ?: SubscriptionPublicSubmitUpgradeRefundDecisionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse> = try {
        val endpoint = TradeApiContract.endpoints[39]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(BenefitPublicUpdateGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicUpdateGlobalBenefitLimitationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest): Result<IncentivePublicValidateDistActivityResponse> = try {
        val endpoint = TradeApiContract.endpoints[93]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(IncentivePublicValidateDistActivityResponse.fromJson(value) ?: IncentivePublicValidateDistActivityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[19]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(PipoRefundOrderCallbackResponse.fromJson(value) ?: PipoRefundOrderCallbackResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
