package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that runs the market product API calls through a single execute function.
// Each call looks up its endpoint by index in the contract, sends the request as JSON
// and wraps the parsed response (or any failure other than cancellation) in a Result.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {

    /**
     * Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead of
     * returning a failed Result. Every other Throwable, including serialization and transport
     * errors, becomes Result.failure.
     */
    override suspend fun adminSaveProductLabels(req: AdminApiSaveProductLabelsRequest): Result<AdminApiSaveProductLabelsResponse> =
        try {
            // The index must match this call's entry in the contract's endpoint list. Indices are
            // not in method order. An index past the end throws inside the try, so it surfaces as
            // Result.failure.
            val ep = MarketProductApiContract.endpoints[119]
            val input = req.toJson()
            val output = execute(ep, input)
            // When fromJson yields null, a default-constructed response is returned, so success
            // never carries null.
            Result.success(AdminApiSaveProductLabelsResponse.fromJson(output) ?: AdminApiSaveProductLabelsResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    override suspend fun adminSaveSkillSet(req: AdminApiSaveSkillSetRequest): Result<AdminApiSaveSkillSetResponse> =
        try {
            // Same pattern as above. Only the contract index and the request and response types
            // differ between these methods.
            val ep = MarketProductApiContract.endpoints[125]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSaveSkillSetResponse.fromJson(output) ?: AdminApiSaveSkillSetResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    override suspend fun adminSetFeaturedProductConfig(req: AdminApiSetFeaturedProductConfigRequest): Result<AdminApiSetFeaturedProductConfigResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[27]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetFeaturedProductConfigResponse.fromJson(output) ?: AdminApiSetFeaturedProductConfigResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    override suspend fun adminSetIndustryCategoryProductSort(req: AdminApiSetIndustryCategoryProductSortRequest): Result<AdminApiSetIndustryCategoryProductSortResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[126]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetIndustryCategoryProductSortResponse.fromJson(output) ?: AdminApiSetIndustryCategoryProductSortResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    override suspend fun adminSetLandingConfig(req: AdminApiSetLandingConfigRequest): Result<AdminApiSetLandingConfigResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[68]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetLandingConfigResponse.fromJson(output) ?: AdminApiSetLandingConfigResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    override suspend fun adminSetOfficialCandidateProduct(req: AdminApiSetOfficialCandidateProductRequest): Result<AdminApiSetOfficialCandidateProductResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[138]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetOfficialCandidateProductResponse.fromJson(output) ?: AdminApiSetOfficialCandidateProductResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
}
