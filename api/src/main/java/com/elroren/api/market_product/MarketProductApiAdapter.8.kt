package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts the admin market product calls: each one sends its request through the execute
// function and turns the reply into a Result. Cancellation is rethrown, not wrapped.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /**
     * runCatching also catches cancellation, so the onFailure below rethrows CancellationException
     * to let the coroutine stop instead of returning it as a failed Result. Every other exception,
     * including one thrown by execute, becomes Result.failure.
     */
    override suspend fun adminListSkillSets_gIAlu_s(
        req: AdminApiListSkillSetsRequest,
    ): Result<AdminApiListSkillSetsResponse> = runCatching {
        // Endpoints are picked by fixed position in MarketProductApiContract.endpoints, so
        // reordering that list silently sends requests to the wrong endpoint. An index past its
        // end throws inside runCatching and comes back as a failed Result.
        val resp = execute(MarketProductApiContract.endpoints[120], req.toJson())
        // If fromJson returns null, the caller gets a default response, not a failure.
        AdminApiListSkillSetsResponse.fromJson(resp) ?: AdminApiListSkillSetsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminListProductLabels_gIAlu_s(
        req: AdminApiListProductLabelsRequest,
    ): Result<AdminApiListProductLabelsResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[127], req.toJson())
        AdminApiListProductLabelsResponse.fromJson(resp) ?: AdminApiListProductLabelsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminListIndustryTemplates_gIAlu_s(
        req: AdminApiListIndustryTemplatesRequest,
    ): Result<AdminApiListIndustryTemplatesResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[130], req.toJson())
        AdminApiListIndustryTemplatesResponse.fromJson(resp) ?: AdminApiListIndustryTemplatesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminListProductIndustryCategories_gIAlu_s(
        req: AdminApiListProductIndustryCategoriesRequest,
    ): Result<AdminApiListProductIndustryCategoriesResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[122], req.toJson())
        AdminApiListProductIndustryCategoriesResponse.fromJson(resp) ?: AdminApiListProductIndustryCategoriesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminGetTopicPreviewID_gIAlu_s(
        req: AdminApiGetTopicPreviewIDRequest,
    ): Result<AdminApiGetTopicPreviewIDResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[38], req.toJson())
        AdminApiGetTopicPreviewIDResponse.fromJson(resp) ?: AdminApiGetTopicPreviewIDResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminMarkProduct_gIAlu_s(
        req: AdminApiMarkProductRequest,
    ): Result<AdminApiMarkProductResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[49], req.toJson())
        AdminApiMarkProductResponse.fromJson(resp) ?: AdminApiMarkProductResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun adminGetWhitelist_gIAlu_s(
        req: AdminApiGetWhitelistRequest,
    ): Result<AdminApiGetWhitelistResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[115], req.toJson())
        AdminApiGetWhitelistResponse.fromJson(resp) ?: AdminApiGetWhitelistResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
