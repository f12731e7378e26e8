package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Every method follows one pattern: serialize the request, run it through execute, parse the
 * reply, and return any failure as a Result rather than throwing.
 */
class MarketProductApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : MarketProductApi {

    // Endpoint index: 18
    override suspend fun publicGetPublishPlatforms_gIAlu_s(`req`: PublicApiGetPublishPlatformsRequest): Result<PublicApiGetPublishPlatformsResponse> {
        return try {
            // The endpoint is picked by fixed position in MarketProductApiContract.endpoints, so
            // reordering that list silently routes calls elsewhere; an out-of-range index throws
            // inside the try and comes back as a failure.
            val responseJson = execute(MarketProductApiContract.endpoints[18], req.toJson())
            val resp = PublicApiGetPublishPlatformsResponse.fromJson(responseJson)
            // A null parse result becomes a default-constructed response, so success never carries
            // null, and callers cannot tell a missing body from one with default fields.
            Result.success(resp ?: PublicApiGetPublishPlatformsResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; without this, the Throwable
            // catch below would turn a cancelled call into an ordinary Result.failure.
            throw e
        } catch (t: Throwable) {
            // Throwable also catches Errors and parse failures, not just transport errors.
            Result.failure(t)
        }
    }

    // Endpoint index: 55
    override suspend fun adminActivateGlobalProduct_gIAlu_s(`req`: AdminApiAdminActivateGlobalProductRequest): Result<AdminApiAdminActivateGlobalProductResponse> {
        return try {
            val responseJson = execute(MarketProductApiContract.endpoints[55], req.toJson())
            val resp = AdminApiAdminActivateGlobalProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiAdminActivateGlobalProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 109
    override suspend fun adminAddGlobalProductSKU_gIAlu_s(`req`: AdminApiAdminAddGlobalProductSKUsRequest): Result<AdminApiAdminAddGlobalProductSKUResponse> {
        return try {
            val responseJson = execute(MarketProductApiContract.endpoints[109], req.toJson())
            val resp = AdminApiAdminAddGlobalProductSKUResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiAdminAddGlobalProductSKUResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 89
    override suspend fun adminApproveListingProduct_gIAlu_s(`req`: AdminApiApproveListingProductRequest): Result<AdminApiApproveListingProductResponse> {
        return try {
            val responseJson = execute(MarketProductApiContract.endpoints[89], req.toJson())
            val resp = AdminApiApproveListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiApproveListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 20
    override suspend fun adminBatchListingProduct_gIAlu_s(`req`: AdminApiBatchListingProductRequest): Result<AdminApiBatchListingProductResponse> {
        return try {
            val responseJson = execute(MarketProductApiContract.endpoints[20], req.toJson())
            val resp = AdminApiBatchListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiBatchListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 19
    override suspend fun adminBatchUnListingProduct_gIAlu_s(`req`: AdminApiBatchUnListingProductRequest): Result<AdminApiBatchUnListingProductResponse> {
        return try {
            val responseJson = execute(MarketProductApiContract.endpoints[19], req.toJson())
            val resp = AdminApiBatchUnListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiBatchUnListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
