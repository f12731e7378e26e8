package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Holds the suspending calls that send marketplace trade requests through the shared execute
// function and turn each reply into a Result.
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {
    override suspend fun publicEscrowPlaceOrder_gIAlu_s(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse> {
        return try {
            // Each method reads a fixed index in the contract's endpoint list, and the indices do
            // not follow method order (59, 85, 94, 113, 95, 76), so reordering that list silently
            // retargets these calls.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[59]
            val result = execute(endpoint, req.toJson())
            val resp = OrderPublicEscrowPlaceOrderResponse.fromJson(result)
            // A null parse still counts as success and yields an empty default response, so
            // callers cannot tell a reply that failed to parse from one that was really empty.
            Result.success(resp ?: OrderPublicEscrowPlaceOrderResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the Throwable catch so the calling coroutine still
            // stops; wrapping it in Result.failure would let a cancelled call look like an
            // ordinary failed request.
            throw e
        } catch (e: Throwable) {
            // Any other Throwable from execute, toJson or fromJson, including Errors, becomes
            // Result.failure instead of escaping to the caller.
            Result.failure(e)
        }
    }
    override suspend fun publicGetAllSubscription_gIAlu_s(req: SubscriptionPublicGetAllSubscriptionRequest): Result<SubscriptionPublicGetAllSubscriptionResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[85]
            val result = execute(endpoint, req.toJson())
            val resp = SubscriptionPublicGetAllSubscriptionResponse.fromJson(result)
            Result.success(resp ?: SubscriptionPublicGetAllSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    override suspend fun publicGetBanner_gIAlu_s(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[94]
            val result = execute(endpoint, req.toJson())
            val resp = BannerPublicGetBannerResponse.fromJson(result)
            Result.success(resp ?: BannerPublicGetBannerResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    override suspend fun publicGetBenefitMeta_gIAlu_s(req: BenefitPublicGetBenefitMetaRequest): Result<BenefitPublicGetBenefitMetaResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[113]
            val result = execute(endpoint, req.toJson())
            val resp = BenefitPublicGetBenefitMetaResponse.fromJson(result)
            Result.success(resp ?: BenefitPublicGetBenefitMetaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    override suspend fun publicGetBenefitTypeInfo_gIAlu_s(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[95]
            val result = execute(endpoint, req.toJson())
            val resp = SubscriptionPublicGetBenefitTypeInfoResponse.fromJson(result)
            Result.success(resp ?: SubscriptionPublicGetBenefitTypeInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    override suspend fun publicGetCozeSpaceCreditUsageSummary_gIAlu_s(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[76]
            val result = execute(endpoint, req.toJson())
            val resp = BillPublicGetCreditUsageSummaryResponse.fromJson(result)
            Result.success(resp ?: BillPublicGetCreditUsageSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
