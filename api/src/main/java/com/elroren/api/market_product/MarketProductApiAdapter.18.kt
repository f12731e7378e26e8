package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to a market product endpoint and turn the reply into a Result.
class MarketProductApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /**
     * Each method reaches its endpoint by a fixed position in MarketProductApiContract.endpoints.
     * Reordering or inserting into that list silently sends these calls to a different endpoint.
     */
    override suspend fun publicGetGlobalProductDetailV2(req: PublicApiGetGlobalProductRequest): Result<PublicApiGetGlobalProductDetailResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[147],
                req.toJson(),
            )
            val response = PublicApiGetGlobalProductDetailResponse.fromJson(raw)
                ?: PublicApiGetGlobalProductDetailResponse()
            // Success can hold a default-constructed response. Callers therefore cannot tell an
            // empty reply from one that failed to decode.
            Result.success(response)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine actually stops instead of getting
            // a failure Result. This catch has to stay above the Throwable catch, because that
            // broader catch would otherwise absorb it.
            throw error
        } catch (error: Throwable) {
            // Any other error becomes a failure Result instead of propagating. This covers a
            // throwing execute, toJson or fromJson.
            Result.failure(error)
        }

    override suspend fun publicGetImageURL(req: PublicApiGetImageURLRequest): Result<PublicApiGetImageURLResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[70],
                req.toJson(),
            )
            val response = PublicApiGetImageURLResponse.fromJson(raw)
                ?: PublicApiGetImageURLResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            // Same ordering as the other methods: cancellation must pass through before Throwable
            // is caught.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun publicGetImageUploadToken(req: PublicApiGetImageUploadTokenRequest): Result<PublicApiGetImageUploadTokenResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[71],
                req.toJson(),
            )
            val response = PublicApiGetImageUploadTokenResponse.fromJson(raw)
                ?: PublicApiGetImageUploadTokenResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            // Same ordering as the other methods: cancellation must pass through before Throwable
            // is caught.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun publicGetLandingInfo(req: PublicApiGetLandingInfoRequest): Result<PublicApiGetLandingInfoResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[65],
                req.toJson(),
            )
            val response = PublicApiGetLandingInfoResponse.fromJson(raw)
                ?: PublicApiGetLandingInfoResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun publicGetListingPriceRange(req: PublicApiGetListingPriceRangeRequest): Result<PublicApiGetListingPriceRangeResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[74],
                req.toJson(),
            )
            val response = PublicApiGetListingPriceRangeResponse.fromJson(raw)
                ?: PublicApiGetListingPriceRangeResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun publicGetProductCallInfo(req: PublicApiGetProductCallInfoRequest): Result<PublicApiGetProductCallInfoResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[82],
                req.toJson(),
            )
            val response = PublicApiGetProductCallInfoResponse.fromJson(raw)
                ?: PublicApiGetProductCallInfoResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

}
