package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * All requests go through the injected execute function. Each method serializes its request, calls
 * one endpoint and parses the reply.
 */
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /** Delete product recommend configuration */
    override suspend fun adminDeleteProductRecommendConfig(req: AdminApiDeleteProductRecommendConfigRequest): Result<AdminApiDeleteProductRecommendConfigResponse> = try {
        // Endpoints are picked by fixed position in MarketProductApiContract.endpoints, and each
        // method uses its own index, 12 through 17. Reordering or inserting entries in that list
        // would send these calls to a different endpoint.
        val endpoint = MarketProductApiContract.endpoints[12]
        // Serialization happens inside the try, so an exception from toJson also ends up in the
        // failed Result.
        val bam = req.toJson()
        // When fromJson yields null, a default-constructed response is returned as a success, not
        // a failure.
        Result.success(AdminApiDeleteProductRecommendConfigResponse.fromJson(execute(endpoint, bam)) ?: AdminApiDeleteProductRecommendConfigResponse())
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result
        throw e
    } catch (e: Throwable) {
        // Apart from cancellation, callers never see a throw; every other Throwable, including
        // Errors, comes back as Result.failure.
        Result.failure(e)
    }

    /** Listing the product by admin */
    override suspend fun adminListingProduct(req: AdminApiListingProductRequest): Result<AdminApiListingProductResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[13]
        val bam = req.toJson()
        Result.success(AdminApiListingProductResponse.fromJson(execute(endpoint, bam)) ?: AdminApiListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Set product recommend configuration */
    override suspend fun adminSetProductRecommendConfig(req: AdminApiSetProductRecommendConfigRequest): Result<AdminApiSetProductRecommendConfigResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[14]
        val bam = req.toJson()
        Result.success(AdminApiSetProductRecommendConfigResponse.fromJson(execute(endpoint, bam)) ?: AdminApiSetProductRecommendConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Get product entity list */
    override suspend fun adminGetProductList(req: AdminApiGetProductListRequest): Result<AdminApiGetProductListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[15]
        val bam = req.toJson()
        Result.success(AdminApiGetProductListResponse.fromJson(execute(endpoint, bam)) ?: AdminApiGetProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Save product category by admin */
    override suspend fun adminSaveProductCategory(req: AdminApiSaveProductCategoryRequest): Result<AdminApiSaveProductCategoryResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[16]
        val bam = req.toJson()
        Result.success(AdminApiSaveProductCategoryResponse.fromJson(execute(endpoint, bam)) ?: AdminApiSaveProductCategoryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Get product entity info for public */
    override suspend fun publicGetProductEntityInfo(req: PublicApiGetProductEntityInfoRequest): Result<PublicApiGetProductEntityInfoResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[17]
        val bam = req.toJson()
        Result.success(PublicApiGetProductEntityInfoResponse.fromJson(execute(endpoint, bam)) ?: PublicApiGetProductEntityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
