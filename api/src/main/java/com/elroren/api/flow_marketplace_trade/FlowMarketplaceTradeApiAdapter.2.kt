package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapter methods that send payment, trade, and subscription requests through the shared
// execute function and convert each reply into a Result. Cancellation is rethrown, not wrapped.
class FlowMarketplaceTradeApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : FlowMarketplaceTradeApi {
  override suspend fun pipoGetUserPaymentMethods(req: PipoPipoGetUserPaymentMethodsRequest): Result<PipoPipoGetUserPaymentMethodsResponse> {
    // runCatching also catches CancellationException, so the onFailure below rethrows it to keep
    // coroutine cancellation propagating. Every other error, including one from toJson or
    // fromJson, comes back as Result.failure.
    return runCatching {
      // Endpoints are picked by position, so indexes 6 through 11 must match the order of the
      // contract's endpoints list. A shift would send each request to another endpoint.
      val ep = FlowMarketplaceTradeApiContract.endpoints[6]
      val inRoot = req.toJson()
      // If fromJson returns null, the caller gets a default-constructed response as a success, not
      // a failure.
      val raw = execute(ep, inRoot)
      (PipoPipoGetUserPaymentMethodsResponse.fromJson(raw) ?: PipoPipoGetUserPaymentMethodsResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun pipoGetPaymentMethodManagementURL(req: PipoPipoGetPaymentMethodManagementURLRequest): Result<PipoPipoGetPaymentMethodManagementURLResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[7]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (PipoPipoGetPaymentMethodManagementURLResponse.fromJson(raw) ?: PipoPipoGetPaymentMethodManagementURLResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun getTradeConf(req: SecurityGetTradeConfRequest): Result<SecurityGetTradeConfResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[8]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SecurityGetTradeConfResponse.fromJson(raw) ?: SecurityGetTradeConfResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun getTradeOrder(req: OrderGetTradeOrderRequest): Result<OrderGetTradeOrderResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[9]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (OrderGetTradeOrderResponse.fromJson(raw) ?: OrderGetTradeOrderResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest): Result<SubscriptionPublicGetSubscriptionDetailResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[10]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SubscriptionPublicGetSubscriptionDetailResponse.fromJson(raw) ?: SubscriptionPublicGetSubscriptionDetailResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * A reply that fails to parse still reports success here, with an empty response.
   */
  override suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[11]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SubscriptionPublicCreateSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicCreateSubscriptionResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }
}
