package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send trade requests through the endpoint executor and convert
// each reply into a Result, passing cancellation on unchanged.
public class TradeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {

  override suspend fun publicListUserBenefitLimitation(
    req: BenefitPublicListEntityBenefitLimitationRequest,
  ): Result<BenefitPublicListEntityBenefitLimitationResponse> = try {
    // The index picks this call's entry in TradeApiContract.endpoints and must match its position
    // there. A bad index throws inside the try and comes back as Result.failure.
    val output = execute(TradeApiContract.endpoints[44], req.toJson())
    // A null from fromJson still counts as success and yields a default-constructed response, so
    // callers cannot tell an empty reply from a filled one.
    Result.success(BenefitPublicListEntityBenefitLimitationResponse.fromJson(output) ?: BenefitPublicListEntityBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicMGetUserExtraBenefitApplications(
    req: BenefitPublicGetResourceBenefitExtensionReq,
  ): Result<BenefitPublicGetResourceBenefitExtensionResp> = try {
    val output = execute(TradeApiContract.endpoints[49], req.toJson())
    Result.success(BenefitPublicGetResourceBenefitExtensionResp.fromJson(output) ?: BenefitPublicGetResourceBenefitExtensionResp())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicModifyUserBenefitLimitation(
    req: BenefitPublicModifyUserBenefitLimitationRequest,
  ): Result<BenefitPublicModifyUserBenefitLimitationResponse> = try {
    val output = execute(TradeApiContract.endpoints[41], req.toJson())
    Result.success(BenefitPublicModifyUserBenefitLimitationResponse.fromJson(output) ?: BenefitPublicModifyUserBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicPlaceOrder(
    req: OrderPublicPlaceOrderRequest,
  ): Result<OrderPublicPlaceOrderResponse> = try {
    val output = execute(TradeApiContract.endpoints[26], req.toJson())
    Result.success(OrderPublicPlaceOrderResponse.fromJson(output) ?: OrderPublicPlaceOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicPurchaseTeamSeats(
    req: SubscriptionPublicPurchaseTeamSeatsRequest,
  ): Result<SubscriptionPublicPurchaseTeamSeatsResponse> = try {
    val output = execute(TradeApiContract.endpoints[97], req.toJson())
    Result.success(SubscriptionPublicPurchaseTeamSeatsResponse.fromJson(output) ?: SubscriptionPublicPurchaseTeamSeatsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicReApplyInvoice(
    req: OrderPublicReApplyInvoiceRequest,
  ): Result<OrderPublicReApplyInvoiceResponse> = try {
    val output = execute(TradeApiContract.endpoints[100], req.toJson())
    Result.success(OrderPublicReApplyInvoiceResponse.fromJson(output) ?: OrderPublicReApplyInvoiceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
