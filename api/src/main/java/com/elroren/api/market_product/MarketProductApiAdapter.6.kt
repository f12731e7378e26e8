package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Forwards the product requests through the shared execute function and wraps
 * each reply in a Result. Cancellation is rethrown; any other failure becomes
 * a failed Result.
 */
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /**
     * Each method is tied to a fixed position in MarketProductApiContract.endpoints. Reordering
     * that list would send requests to the wrong endpoint without any error.
     */
    override suspend fun adminGetFeaturedProductPreviewID(
        req: AdminApiGetFeaturedProductPreviewIDRequest
    ): Result<AdminApiGetFeaturedProductPreviewIDResponse> =
        try {
            // When fromJson gives null, a default-built response takes its place. A success
            // therefore never holds null, though callers cannot tell an empty reply from a filled
            // one.
            Result.success(
                AdminApiGetFeaturedProductPreviewIDResponse.fromJson(execute(MarketProductApiContract.endpoints[32], req.toJson()))
                    ?: AdminApiGetFeaturedProductPreviewIDResponse()
            )
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch below so that coroutine cancellation still
            // reaches the caller. Otherwise it would be swallowed into a failed Result and the
            // cancelled coroutine would carry on.
            throw e
        } catch (e: Throwable) {
            // This catches Throwable, not just Exception, so Errors raised by execute or fromJson
            // also come back as a failed Result rather than being thrown.
            Result.failure(e)
        }

    override suspend fun adminGetGlobalProduct(
        req: AdminApiGetGlobalProductRequest
    ): Result<AdminApiGetGlobalProductResponse> =
        try {
            Result.success(
                AdminApiGetGlobalProductResponse.fromJson(execute(MarketProductApiContract.endpoints[116], req.toJson()))
                    ?: AdminApiGetGlobalProductResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetGlobalProductHistory(
        req: AdminApiAdminGetGlobalProductHistoryRequest
    ): Result<AdminApiAdminGetGlobalProductHistoryResponse> =
        try {
            Result.success(
                AdminApiAdminGetGlobalProductHistoryResponse.fromJson(execute(MarketProductApiContract.endpoints[56], req.toJson()))
                    ?: AdminApiAdminGetGlobalProductHistoryResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetInReviewProductDetail(
        req: AdminApiGetInReviewProductDetailRequest
    ): Result<AdminApiGetInReviewProductDetailResponse> =
        try {
            Result.success(
                AdminApiGetInReviewProductDetailResponse.fromJson(execute(MarketProductApiContract.endpoints[102], req.toJson()))
                    ?: AdminApiGetInReviewProductDetailResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetLandingConfig(
        req: AdminApiGetLandingConfigRequest
    ): Result<AdminApiGetLandingConfigResponse> =
        try {
            Result.success(
                AdminApiGetLandingConfigResponse.fromJson(execute(MarketProductApiContract.endpoints[66], req.toJson()))
                    ?: AdminApiGetLandingConfigResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetLatestFeaturedProduct(
        req: AdminApiGetLatestFeaturedProductRequest
    ): Result<AdminApiGetLatestFeaturedProductResponse> =
        try {
            Result.success(
                AdminApiGetLatestFeaturedProductResponse.fromJson(execute(MarketProductApiContract.endpoints[26], req.toJson()))
                    ?: AdminApiGetLatestFeaturedProductResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
