package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapts the trade API's suspending calls: each one sends its request through the shared
 * execute function and turns the reply into a Result.
 */
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : TradeApi {

    override suspend fun publicEscrowPlaceOrder(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse> = try {
        // The endpoint is picked by its position in TradeApiContract.endpoints, so reordering that
        // list silently reroutes every call here.
        val response = execute.invoke(TradeApiContract.endpoints[59], req.toJson())
        // A null from fromJson becomes a default-constructed response, so an unparsable reply
        // still counts as success and only thrown errors give failure.
        Result.success(OrderPublicEscrowPlaceOrderResponse.fromJson(response) ?: OrderPublicEscrowPlaceOrderResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the Throwable catch below, so cancelling the coroutine
        // still stops the caller instead of surfacing as a failed Result.
        throw e
    } catch (e: Throwable) {
        // Everything else, including Errors, is returned as failure rather than thrown.
        Result.failure(e)
    }


    override suspend fun publicGetAllSubscription(req: SubscriptionPublicGetAllSubscriptionRequest): Result<SubscriptionPublicGetAllSubscriptionResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[85], req.toJson())
        Result.success(SubscriptionPublicGetAllSubscriptionResponse.fromJson(response) ?: SubscriptionPublicGetAllSubscriptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    override suspend fun publicGetBanner(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[94], req.toJson())
        Result.success(BannerPublicGetBannerResponse.fromJson(response) ?: BannerPublicGetBannerResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    override suspend fun publicGetBenefitMeta(req: BenefitPublicGetBenefitMetaRequest): Result<BenefitPublicGetBenefitMetaResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[113], req.toJson())
        Result.success(BenefitPublicGetBenefitMetaResponse.fromJson(response) ?: BenefitPublicGetBenefitMetaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    override suspend fun publicGetBenefitTypeInfo(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[95], req.toJson())
        Result.success(SubscriptionPublicGetBenefitTypeInfoResponse.fromJson(response) ?: SubscriptionPublicGetBenefitTypeInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * This call sends and parses the Bill credit usage summary types.
     */
    override suspend fun publicGetCozeSpaceCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[76], req.toJson())
        Result.success(BillPublicGetCreditUsageSummaryResponse.fromJson(response) ?: BillPublicGetCreditUsageSummaryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


}
