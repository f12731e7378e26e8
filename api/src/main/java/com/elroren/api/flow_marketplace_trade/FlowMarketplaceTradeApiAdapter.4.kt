package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Holds the adapter's suspend calls that run an endpoint request and decode
 * its response into a Result.
 */
class FlowMarketplaceTradeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
  // Like runCatching, but lets coroutine cancellation propagate instead of wrapping it.
  private inline fun <T> catchingResult(block: () -> T): Result<T> =
    try {
      // Being inline is what lets the suspend execute calls run inside this non-suspend block.
      Result.success(block())
    } catch (e: CancellationException) {
      // The caught type is the one that kotlinx.coroutines' CancellationException aliases.
      // Rethrowing it keeps a cancelled call from turning into a failed Result that lets the
      // caller keep running.
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }

  override suspend fun publicGetPricingRules(
    req: PriceRuleGetPricingRulesRequest,
  ): Result<PriceRuleGetPricingRulesResponse> = catchingResult {
    // The index picks this call's entry in the contract's endpoint list, so it must follow that
    // list's order. The indices used here are not sequential.
    val ep = FlowMarketplaceTradeApiContract.endpoints[18]
    val out = execute(ep, req.toJson())
    // A null decode becomes an empty response, so success never signals a decode miss. Only thrown
    // errors yield a failure.
    PriceRuleGetPricingRulesResponse.fromJson(out) ?: PriceRuleGetPricingRulesResponse()
  }

  override suspend fun adminGetSubscriptionProductDetail(
    req: SubscriptionAdminGetSubscriptionProductDetailRequest,
  ): Result<SubscriptionAdminGetSubscriptionProductDetailResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[22]
    val out = execute(ep, req.toJson())
    SubscriptionAdminGetSubscriptionProductDetailResponse.fromJson(out)
      ?: SubscriptionAdminGetSubscriptionProductDetailResponse()
  }

  override suspend fun adminMGetUserExtraBenefitApplications(
    req: BenefitAdminGetResourceBenefitExtensionReq,
  ): Result<BenefitAdminGetResourceBenefitExtensionResp> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[52]
    val out = execute(ep, req.toJson())
    BenefitAdminGetResourceBenefitExtensionResp.fromJson(out)
      ?: BenefitAdminGetResourceBenefitExtensionResp()
  }

  override suspend fun chargebackCallback(
    req: PipoChargebackCallbackRequest,
  ): Result<PipoChargebackCallbackResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[23]
    val out = execute(ep, req.toJson())
    PipoChargebackCallbackResponse.fromJson(out) ?: PipoChargebackCallbackResponse()
  }

  override suspend fun getCreditStatByEntity(
    req: BillGetCreditStatByEntityReq,
  ): Result<BillGetCreditStatByEntityResp> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[61]
    val out = execute(ep, req.toJson())
    BillGetCreditStatByEntityResp.fromJson(out) ?: BillGetCreditStatByEntityResp()
  }

  override suspend fun getSubscriptionRecord(
    req: SubscriptionGetSubscriptionRecordRequest,
  ): Result<SubscriptionGetSubscriptionRecordResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[24]
    val out = execute(ep, req.toJson())
    SubscriptionGetSubscriptionRecordResponse.fromJson(out) ?: SubscriptionGetSubscriptionRecordResponse()
  }
}
