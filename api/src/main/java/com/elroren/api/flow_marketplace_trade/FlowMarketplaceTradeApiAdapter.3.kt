package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/** Typed adapter mapping the contract onto an execute callback. */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    // Failures are wrapped in a Result, but cancellation is always propagated.
    override suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse> =
        runCatching {
            // The index ties this method to a fixed position in the contract's endpoint list.
            // Reordering or inserting entries there silently sends the call to a different
            // endpoint. The methods below use indices 13 through 17 in the same way.
            val ep = FlowMarketplaceTradeApiContract.endpoints[12]
            // An exception from toJson or from execute becomes a failed Result instead of
            // escaping, except cancellation.
            val out = execute(ep, req.toJson())
            // If fromJson returns null, the result is a default-constructed response reported as
            // success. Callers cannot tell an unparseable reply from an empty one. Every method in
            // this class falls back the same way.
            SubscriptionPublicReSubscriptionResponse.fromJson(out) ?: SubscriptionPublicReSubscriptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest): Result<SubscriptionPublicGetSubscriptionProductDetailResponse> =
        runCatching {
            val ep = FlowMarketplaceTradeApiContract.endpoints[13]
            val out = execute(ep, req.toJson())
            SubscriptionPublicGetSubscriptionProductDetailResponse.fromJson(out) ?: SubscriptionPublicGetSubscriptionProductDetailResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse> =
        runCatching {
            val ep = FlowMarketplaceTradeApiContract.endpoints[14]
            val out = execute(ep, req.toJson())
            SubscriptionPublicCancelSubscriptionResponse.fromJson(out) ?: SubscriptionPublicCancelSubscriptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse> =
        runCatching {
            val ep = FlowMarketplaceTradeApiContract.endpoints[15]
            val out = execute(ep, req.toJson())
            PipoSubscriptionNotifyResponse.fromJson(out) ?: PipoSubscriptionNotifyResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse> =
        runCatching {
            val ep = FlowMarketplaceTradeApiContract.endpoints[16]
            val out = execute(ep, req.toJson())
            OrderPublicCreateChargeOrderResponse.fromJson(out) ?: OrderPublicCreateChargeOrderResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> =
        runCatching {
            val ep = FlowMarketplaceTradeApiContract.endpoints[17]
            val out = execute(ep, req.toJson())
            BillGetCreditBillResponse.fromJson(out) ?: BillGetCreditBillResponse()
        }.onFailure { if (it is CancellationException) throw it }
}
