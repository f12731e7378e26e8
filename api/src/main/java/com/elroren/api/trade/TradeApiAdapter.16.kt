package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapter overrides that call the subscription endpoints through the shared execute function
// and convert each response, wrapping the outcome in a Result.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    override suspend fun publicGetSubscriptionDetailV2_gIAlu_s(
        req: SubscriptionPublicGetSubscriptionDetailV2Request,
    ): Result<SubscriptionPublicGetSubscriptionDetailV2Response> = try {
        // The index picks this method's entry in TradeApiContract.endpoints; reordering that list
        // silently sends the request to another endpoint.
        val v = execute(TradeApiContract.endpoints[28], req.toJson())
        // When fromJson returns null, the call still succeeds with a default-constructed response,
        // so callers cannot tell an unparsable body from an empty one.
        Result.success(SubscriptionPublicGetSubscriptionDetailV2Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionDetailV2Response())
    } catch (e: CancellationException) {
        // Rethrown instead of wrapped so coroutine cancellation still reaches the caller's scope;
        // this clause must stay before the Throwable catch, or cancellation would come back as
        // Result.failure.
        throw e
    } catch (t: Throwable) {
        // Any other Throwable, including Errors thrown by execute or the conversion, becomes a
        // failure value rather than propagating.
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionPreviewInfo_gIAlu_s(
        req: SubscriptionPublicGetSubscriptionPreviewInfoRequest,
    ): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse> = try {
        val v = execute(TradeApiContract.endpoints[71], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionPreviewInfoResponse.fromJson(v) ?: SubscriptionPublicGetSubscriptionPreviewInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV2_gIAlu_s(
        req: SubscriptionPublicGetSubscriptionProductDetailV2Request,
    ): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response> = try {
        val v = execute(TradeApiContract.endpoints[29], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV2Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionProductDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV3_gIAlu_s(
        req: SubscriptionPublicGetSubscriptionProductDetailV3Request,
    ): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response> = try {
        val v = execute(TradeApiContract.endpoints[103], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV3Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionProductDetailV3Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscribeRecord_gIAlu_s(
        req: SubscriptionPublicGetSubscribeRecordRequest,
    ): Result<SubscriptionPublicGetSubscribeRecordResponse> = try {
        val v = execute(TradeApiContract.endpoints[106], req.toJson())
        Result.success(SubscriptionPublicGetSubscribeRecordResponse.fromJson(v) ?: SubscriptionPublicGetSubscribeRecordResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
