package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send trade requests through the executor and decode their responses.
// Cancellation is rethrown; any other failure is returned as a failed Result.
internal class TradeApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : TradeApi {
  override suspend fun publicGetTeamSeatPrice(req: SubscriptionPublicGetTeamSeatPriceRequest): Result<SubscriptionPublicGetTeamSeatPriceResponse> = try {
    // The position in TradeApiContract.endpoints picks the endpoint, so reordering that list
    // silently sends this request elsewhere. Each method has its own index, and they are not
    // sequential.
    val meta = TradeApiContract.endpoints[96]
    val out = execute(meta, req.toJson())
    // A null decode still counts as success and yields a default-constructed response, so callers
    // cannot tell an empty reply from one that failed to decode.
    Result.success(SubscriptionPublicGetTeamSeatPriceResponse.fromJson(out) ?: SubscriptionPublicGetTeamSeatPriceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    // This also covers exceptions thrown by toJson before anything is sent.
    Result.failure(e)
  }

  override suspend fun publicGetTemplatePurchaseOrderList(req: OrderPublicGetTemplatePurchaseOrderListRequest): Result<OrderPublicGetTemplatePurchaseOrderListResponse> = try {
    val meta = TradeApiContract.endpoints[27]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicGetTemplatePurchaseOrderListResponse.fromJson(out) ?: OrderPublicGetTemplatePurchaseOrderListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicGetUnInvoicedOrder(req: OrderPublicGetUnInvoicedOrderRequest): Result<OrderPublicGetUnInvoicedOrderResponse> = try {
    val meta = TradeApiContract.endpoints[69]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicGetUnInvoicedOrderResponse.fromJson(out) ?: OrderPublicGetUnInvoicedOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicGetUserBenefit(req: BenefitPublicGetUserBenefitRequest): Result<BenefitPublicGetUserBenefitResponse> = try {
    val meta = TradeApiContract.endpoints[35]
    val out = execute(meta, req.toJson())
    Result.success(BenefitPublicGetUserBenefitResponse.fromJson(out) ?: BenefitPublicGetUserBenefitResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicIAPCreateChargeOrder(req: OrderPublicIAPCreateChargeOrderRequest): Result<OrderPublicIAPCreateChargeOrderResponse> = try {
    val meta = TradeApiContract.endpoints[70]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicIAPCreateChargeOrderResponse.fromJson(out) ?: OrderPublicIAPCreateChargeOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicIAPCreateSubscription(req: SubscriptionPublicIAPCreateSubscriptionRequest): Result<SubscriptionPublicIAPCreateSubscriptionResponse> = try {
    val meta = TradeApiContract.endpoints[65]
    val out = execute(meta, req.toJson())
    Result.success(SubscriptionPublicIAPCreateSubscriptionResponse.fromJson(out) ?: SubscriptionPublicIAPCreateSubscriptionResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

}
