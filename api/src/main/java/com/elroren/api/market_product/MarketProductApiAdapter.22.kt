package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapts generated MarketProduct contracts to the given execute function.
 * Failures are wrapped in [Result]; cancellation is rethrown.
 */
class MarketProductApiAdapter(private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue) : MarketProductApi {

    /**
     * runCatching also catches CancellationException, so onFailure rethrows it to let coroutine
     * cancellation propagate instead of turning it into a failed Result. Every method below
     * follows this same shape.
     */
    override suspend fun publicListProductLabels(req: PublicApiListProductLabelsRequest): Result<PublicApiListProductLabelsResponse> =
        runCatching {
            // Each method relies on a fixed position in endpoints, so reordering that list sends
            // calls to the wrong endpoint. An out-of-range index throws here and is returned as a
            // failed Result.
            val endpoint = MarketProductApiContract.endpoints[123]
            val body = req.toJson()
            // Any exception thrown by execute is returned as Result.failure.
            val response = execute(endpoint, body)
            // When fromJson returns null, the result is a default-constructed response rather than
            // a failure, so an unparseable body and an empty one look the same to callers.
            PublicApiListProductLabelsResponse.fromJson(response) ?: PublicApiListProductLabelsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicListIndustryCategories(req: PublicApiListIndustryCategoriesRequest): Result<PublicApiListIndustryCategoriesResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[129]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListIndustryCategoriesResponse.fromJson(response) ?: PublicApiListIndustryCategoriesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicListIndustryTemplates(req: PublicApiListIndustryTemplatesRequest): Result<PublicApiListIndustryTemplatesResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[131]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListIndustryTemplatesResponse.fromJson(response) ?: PublicApiListIndustryTemplatesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicListProjectAgentSkills(req: PublicApiListProjectAgentSkillsRequest): Result<PublicApiListProjectAgentSkillsResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[135]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListProjectAgentSkillsResponse.fromJson(response) ?: PublicApiListProjectAgentSkillsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicListCozeCodingSkill(req: PublicApiListCozeCodingSkillRequest): Result<PublicApiListCozeCodingSkillResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[87]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListCozeCodingSkillResponse.fromJson(response) ?: PublicApiListCozeCodingSkillResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicPreviewURL(req: PublicApiPreviewURLRequest): Result<PublicApiPreviewURLResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[33]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiPreviewURLResponse.fromJson(response) ?: PublicApiPreviewURLResponse()
        }.onFailure { if (it is CancellationException) throw it }
}
