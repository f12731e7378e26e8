package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapter whose suspend calls run an endpoint request and convert the reply into a
 * Result of the matching response type, falling back to an empty response when the
 * reply cannot be parsed into one.
 */
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {

    override suspend fun publicGetUserFavoriteList(req: PublicApiGetUserFavoriteListRequest): Result<PublicApiGetUserFavoriteListResponse> {
        return try {
            // Endpoints are looked up by position, so this method relies on index 6 of
            // MarketProductApiContract.endpoints. The following methods use 7 through 11 in order,
            // and reordering that list silently sends each request to the wrong endpoint.
            val endpoint = MarketProductApiContract.endpoints[6]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            // A reply that fromJson cannot map (null) still counts as success, with a
            // default-constructed response. Callers cannot tell it apart from an empty reply.
            Result.success(PublicApiGetUserFavoriteListResponse.fromJson(response) ?: PublicApiGetUserFavoriteListResponse())
        } catch (ce: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead
            // of resuming with a failed Result. The Throwable catch below would otherwise swallow
            // it, which is why this catch must stay first.
            throw ce
        } catch (t: Throwable) {
            // Any error from toJson, execute or fromJson ends up here as a failure instead of
            // being thrown.
            Result.failure(t)
        }
    }

    override suspend fun publicGetDeveloperInfo(req: PublicApiGetDeveloperInfoRequest): Result<PublicApiGetDeveloperInfoResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[7]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PublicApiGetDeveloperInfoResponse.fromJson(response) ?: PublicApiGetDeveloperInfoResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun publicVerifyDeveloper(req: PublicApiVerifyDeveloperRequest): Result<PublicApiVerifyDeveloperResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[8]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PublicApiVerifyDeveloperResponse.fromJson(response) ?: PublicApiVerifyDeveloperResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun adminGetProductCategoryList(req: AdminApiGetProductCategoryListRequest): Result<AdminApiGetProductCategoryListResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[9]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(AdminApiGetProductCategoryListResponse.fromJson(response) ?: AdminApiGetProductCategoryListResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun adminUnlistingProduct(req: AdminApiUnListingProductRequest): Result<AdminApiUnListingProductResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[10]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(AdminApiUnListingProductResponse.fromJson(response) ?: AdminApiUnListingProductResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun publicUpdateProductAttr(req: PublicApiUpdateProductAttrRequest): Result<PublicApiUpdateProductAttrResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[11]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PublicApiUpdateProductAttrResponse.fromJson(response) ?: PublicApiUpdateProductAttrResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
