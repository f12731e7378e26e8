package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Implements [FlowMarketplaceTradeApi]: each suspend method sends its request through the
 * execute function and wraps the outcome in a Result. Cancellation is rethrown, not wrapped.
 */
class FlowMarketplaceTradeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {
  override suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse> = try {
    // Index 99 selects this method's entry in the contract's endpoint list, so reordering that
    // list silently routes the call to a different endpoint.
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[99], req.toJson())
    // A null from fromJson becomes a default-constructed response, so a success does not prove the
    // reply carried any fields.
    Result.success(OrderPublicSendInvoiceEmailResponse.fromJson(value) ?: OrderPublicSendInvoiceEmailResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse> = try {
    // Index 117 must likewise match this method's contract entry.
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[117], req.toJson())
    Result.success(SubscriptionPublicSignAgreementResponse.fromJson(value) ?: SubscriptionPublicSignAgreementResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[114], req.toJson())
    Result.success(SubscriptionPublicSubmitUpgradeRefundDecisionResponse.fromJson(value) ?: SubscriptionPublicSubmitUpgradeRefundDecisionResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[39], req.toJson())
    Result.success(BenefitPublicUpdateGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicUpdateGlobalBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest): Result<IncentivePublicValidateDistActivityResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[93], req.toJson())
    Result.success(IncentivePublicValidateDistActivityResponse.fromJson(value) ?: IncentivePublicValidateDistActivityResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[19], req.toJson())
    Result.success(PipoRefundOrderCallbackResponse.fromJson(value) ?: PipoRefundOrderCallbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
