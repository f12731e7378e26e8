package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// The adapter methods look up an endpoint, send the request as JSON and parse the reply, wrapping the
// outcome in a Result. Cancellation is rethrown instead of being wrapped.
class MarketProductApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, payload: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {

    override suspend fun publicGetGlobalProductDetail(req: PublicApiGetGlobalProductRequest): Result<PublicApiGetProductDetailResponse> =
        kotlin.runCatching {
            // The number is a fixed position in MarketProductApiContract.endpoints. If that list
            // is reordered, this call silently goes to another endpoint. An index past the end
            // throws, which comes back as a failed Result.
            val endpoint = MarketProductApiContract.endpoints[54]
            val payload = req.toJson()
            // Errors thrown by toJson or by execute are caught by runCatching and returned as a
            // failure, not thrown to the caller.
            val response = execute(endpoint, payload)
            // When fromJson gives null, an empty default response is returned instead. So a reply
            // that cannot be mapped still counts as success.
            PublicApiGetProductDetailResponse.fromJson(response) ?: PublicApiGetProductDetailResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetDeveloperVoice(req: PublicApiGetDeveloperVoiceRequest): Result<PublicApiGetDeveloperVoiceResponse> =
        kotlin.runCatching {
            // Each index must belong to this method alone. A copied method that keeps an old index
            // calls the wrong endpoint.
            val endpoint = MarketProductApiContract.endpoints[67]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetDeveloperVoiceResponse.fromJson(response) ?: PublicApiGetDeveloperVoiceResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetEnterpriseProductsInReview(req: PublicApiGetEnterpriseProductsInReviewRequest): Result<PublicApiGetEnterpriseProductsInReviewResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[104]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEnterpriseProductsInReviewResponse.fromJson(response) ?: PublicApiGetEnterpriseProductsInReviewResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetEnterpriseProductList(req: PublicApiGetEnterpriseProductListRequest): Result<PublicApiGetEnterpriseProductListResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[83]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEnterpriseProductListResponse.fromJson(response) ?: PublicApiGetEnterpriseProductListResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetEntityCommercialSetting(req: PublicApiGetEntityCommercialSettingRequest): Result<PublicApiGetEntityCommercialSettingResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[76]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEntityCommercialSettingResponse.fromJson(response) ?: PublicApiGetEntityCommercialSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetFeedList(req: PublicApiGetFeedListRequest): Result<PublicApiGetFeedListResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[58]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetFeedListResponse.fromJson(response) ?: PublicApiGetFeedListResponse()
        }.onFailure { if (it is CancellationException) throw it }

}
