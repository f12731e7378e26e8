package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Admin operations: each posts the request to its endpoint and wraps the decoded response
// (or a default one when decoding yields null) in a Result.
public class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    override suspend fun adminReApproveProduct(req: AdminApiReApproveProductRequest): Result<AdminApiReApproveProductResponse> = try {
        // The endpoint is chosen by position in MarketProductApiContract.endpoints, so reordering
        // that list silently sends the request elsewhere. Each method here uses its own index: 112
        // here, then 113, 77, 121, 118 and 133 below.
        val ep: BamEndpoint = MarketProductApiContract.endpoints[112]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        // A null decode yields a default-constructed response, so callers cannot tell an
        // undecodable body from an empty one.
        val parsed: AdminApiReApproveProductResponse = AdminApiReApproveProductResponse.fromJson(resValue) ?: AdminApiReApproveProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        // Cancellation must be rethrown, not wrapped. As a Result.failure it would let the
        // cancelled coroutine carry on as if the call had merely failed. This clause must stay
        // ahead of the Throwable one, which would otherwise catch it.
        throw e
    } catch (e: Throwable) {
        // Any other throwable, whether from encoding, execute or decoding, comes back as a failure
        // instead of propagating.
        Result.failure(e)
    }

    override suspend fun adminReListingProduct(req: AdminApiReListingProductRequest): Result<AdminApiReListingProductResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[113]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiReListingProductResponse = AdminApiReListingProductResponse.fromJson(resValue) ?: AdminApiReListingProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        // Same rule as above: cancellation propagates, and every other error becomes a failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminRejectListingProduct(req: AdminApiRejectListingProductRequest): Result<AdminApiRejectListingProductResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[77]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiRejectListingProductResponse = AdminApiRejectListingProductResponse.fromJson(resValue) ?: AdminApiRejectListingProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminSaveEditorRecommendProducts(req: AdminApiSaveEditorRecommendProductsRequest): Result<AdminApiSaveEditorRecommendProductsResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[121]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveEditorRecommendProductsResponse = AdminApiSaveEditorRecommendProductsResponse.fromJson(resValue) ?: AdminApiSaveEditorRecommendProductsResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminSaveIndustryCategories(req: AdminApiSaveIndustryCategoriesRequest): Result<AdminApiSaveIndustryCategoriesResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[118]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveIndustryCategoriesResponse = AdminApiSaveIndustryCategoriesResponse.fromJson(resValue) ?: AdminApiSaveIndustryCategoriesResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminSaveIndustryTemplate(req: AdminApiSaveIndustryTemplateRequest): Result<AdminApiSaveIndustryTemplateResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[133]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveIndustryTemplateResponse = AdminApiSaveIndustryTemplateResponse.fromJson(resValue) ?: AdminApiSaveIndustryTemplateResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
