package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request to a fixed endpoint and converts the reply. Failures become a failed
// Result, except cancellation, which is rethrown.
public data class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    /**
     * One request, two guarded stages: sending and decoding. A failure in either stage is returned
     * as a failed Result instead of being thrown.
     */
    override suspend fun publicGetTeamSeatPrice(
        req: SubscriptionPublicGetTeamSeatPriceRequest,
    ): Result<SubscriptionPublicGetTeamSeatPriceResponse> {
        val responseJson =
            try {
                // The index picks this call's entry in the contract's endpoints list. Reordering
                // that list sends the call to a different endpoint.
                execute(FlowMarketplaceTradeApiContract.endpoints[96], req.toJson())
            } catch (e: CancellationException) {
                // Cancellation is caught before Throwable and rethrown so the coroutine still
                // stops. Without this clause it would be wrapped in a Result and the cancel would
                // be lost.
                throw e
            } catch (throwable: Throwable) {
                // A transport failure returns at once, so decoding is never attempted on a missing
                // reply.
                return Result.failure(throwable)
            }
        return try {
            // A null from fromJson still counts as success, with an all-default response. Callers
            // cannot tell an empty reply from a real one with default fields.
            Result.success(
                SubscriptionPublicGetTeamSeatPriceResponse.fromJson(responseJson) ?: SubscriptionPublicGetTeamSeatPriceResponse()
            )
        } catch (e: CancellationException) {
            // Decoding can also run inside a cancelled coroutine, so cancellation is rethrown here
            // too.
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun publicGetTemplatePurchaseOrderList(
        req: OrderPublicGetTemplatePurchaseOrderListRequest,
    ): Result<OrderPublicGetTemplatePurchaseOrderListResponse> {
        val responseJson =
            try {
                // The index must stay matched to this entry in the contract's endpoints list.
                execute(FlowMarketplaceTradeApiContract.endpoints[27], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicGetTemplatePurchaseOrderListResponse.fromJson(responseJson) ?: OrderPublicGetTemplatePurchaseOrderListResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun publicGetUnInvoicedOrder(
        req: OrderPublicGetUnInvoicedOrderRequest,
    ): Result<OrderPublicGetUnInvoicedOrderResponse> {
        val responseJson =
            try {
                // The index must stay matched to this entry in the contract's endpoints list.
                execute(FlowMarketplaceTradeApiContract.endpoints[69], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicGetUnInvoicedOrderResponse.fromJson(responseJson) ?: OrderPublicGetUnInvoicedOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun publicGetUserBenefit(
        req: BenefitPublicGetUserBenefitRequest,
    ): Result<BenefitPublicGetUserBenefitResponse> {
        val responseJson =
            try {
                // The index must stay matched to this entry in the contract's endpoints list.
                execute(FlowMarketplaceTradeApiContract.endpoints[35], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                BenefitPublicGetUserBenefitResponse.fromJson(responseJson) ?: BenefitPublicGetUserBenefitResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun publicIAPCreateChargeOrder(
        req: OrderPublicIAPCreateChargeOrderRequest,
    ): Result<OrderPublicIAPCreateChargeOrderResponse> {
        val responseJson =
            try {
                // The index must stay matched to this entry in the contract's endpoints list.
                execute(FlowMarketplaceTradeApiContract.endpoints[70], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicIAPCreateChargeOrderResponse.fromJson(responseJson) ?: OrderPublicIAPCreateChargeOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun publicIAPCreateSubscription(
        req: SubscriptionPublicIAPCreateSubscriptionRequest,
    ): Result<SubscriptionPublicIAPCreateSubscriptionResponse> {
        val responseJson =
            try {
                // The index must stay matched to this entry in the contract's endpoints list.
                execute(FlowMarketplaceTradeApiContract.endpoints[65], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                SubscriptionPublicIAPCreateSubscriptionResponse.fromJson(responseJson) ?: SubscriptionPublicIAPCreateSubscriptionResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

}
