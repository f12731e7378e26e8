package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

import kotlin.Result

// Calls the subscription public endpoints through [execute] and converts their responses
// into Result values; an empty response falls back to a default instance.
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {

    /**
     * Any exception from toJson, execute or fromJson becomes Result.failure, except cancellation,
     * which is rethrown.
     */
    override suspend fun publicGetSubscribeRecord(req: SubscriptionPublicGetSubscribeRecordRequest): Result<SubscriptionPublicGetSubscribeRecordResponse> = try {
        // Index 106 is a position in the contract's endpoint list, so it must stay matched to that
        // list and not to the order of these methods.
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[106], req.toJson())
        // A null parse yields a default response, so success never holds null, and an empty reply
        // looks the same as a default one.
        Result.success(SubscriptionPublicGetSubscribeRecordResponse.fromJson(j) ?: SubscriptionPublicGetSubscribeRecordResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating; the Throwable branch below would
        // otherwise turn it into an ordinary failure.
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Same pattern as above, with endpoint 28.
     */
    override suspend fun publicGetSubscriptionDetailV2(req: SubscriptionPublicGetSubscriptionDetailV2Request): Result<SubscriptionPublicGetSubscriptionDetailV2Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[28], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionDetailV2Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionPreviewInfo(req: SubscriptionPublicGetSubscriptionPreviewInfoRequest): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[71], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionPreviewInfoResponse.fromJson(j) ?: SubscriptionPublicGetSubscriptionPreviewInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV2(req: SubscriptionPublicGetSubscriptionProductDetailV2Request): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[29], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV2Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionProductDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV3(req: SubscriptionPublicGetSubscriptionProductDetailV3Request): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[103], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV3Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionProductDetailV3Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

}
