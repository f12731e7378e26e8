package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend endpoint calls that send a request, decode the reply and fall back to an
// empty response, returning the outcome as a Result. Cancellation is rethrown.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {
    override suspend fun publicListingProduct(req: PublicApiListingProductRequest): Result<PublicApiListingProductResponse> = try {
        // Each method finds its endpoint by position in MarketProductApiContract.endpoints,
        // indexes 0 to 5 in the order declared here, so reordering that list silently sends
        // requests to the wrong endpoint.
        val endpoint = MarketProductApiContract.endpoints[0]
        val out = execute(endpoint, req.toJson())
        // When fromJson returns null the call still succeeds with a default-constructed response,
        // so callers cannot tell an undecodable reply from an empty one.
        Result.success(PublicApiListingProductResponse.fromJson(out) ?: PublicApiListingProductResponse())
    } catch (e: CancellationException) {
        // Rethrown so cancellation stops the coroutine instead of becoming a failure; this catch
        // must stay above the Throwable one, which would otherwise take it.
        throw e
    } catch (e: Throwable) {
        // Every other throwable becomes a failure, including Errors and an out-of-range endpoint
        // index.
        Result.failure(e)
    }

    override suspend fun publicGetProductDetail(req: PublicApiGetProductDetailRequest): Result<PublicApiGetProductDetailResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[1]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiGetProductDetailResponse.fromJson(out) ?: PublicApiGetProductDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetProductList(req: PublicApiGetProductListRequest): Result<PublicApiGetProductListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[2]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiGetProductListResponse.fromJson(out) ?: PublicApiGetProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicFavoriteProduct(req: PublicApiFavoriteProductRequest): Result<PublicApiFavoriteProductResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[3]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiFavoriteProductResponse.fromJson(out) ?: PublicApiFavoriteProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicUnlistingProduct(req: PublicApiUnListingProductRequest): Result<PublicApiUnListingProductResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[4]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiUnListingProductResponse.fromJson(out) ?: PublicApiUnListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetProductCategoryList(req: PublicApiGetProductCategoryListRequest): Result<PublicApiGetProductCategoryListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[5]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiGetProductCategoryListResponse.fromJson(out) ?: PublicApiGetProductCategoryListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
