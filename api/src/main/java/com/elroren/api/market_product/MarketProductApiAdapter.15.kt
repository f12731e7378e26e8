package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that call the public market product endpoints (whitelist checks, draft cleanup,
// product sharing, Coze coding skill deletion and product duplication) and map their responses.
// Cancellation is rethrown; any other failure is returned as a failed Result.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    override suspend fun publicCheckUserInTemplateWhiteList(req: PublicApiCheckUserInTemplateWhiteListRequest): Result<PublicApiCheckUserInTemplateWhiteListResponse> =
        try {
            // The index selects this call's entry in MarketProductApiContract.endpoints, so
            // reordering that list silently sends the request to another endpoint; each method
            // below relies on the same rule.
            val body = execute(MarketProductApiContract.endpoints[60], req.toJson())
            // A null from fromJson still gives success with a default-constructed response, so
            // callers cannot tell an unparsed body from an empty one by the Result alone.
            Result.success(PublicApiCheckUserInTemplateWhiteListResponse.fromJson(body) ?: PublicApiCheckUserInTemplateWhiteListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicCheckWhitelist(req: PublicApiCheckWhitelistRequest): Result<PublicApiCheckWhitelistResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[151], req.toJson())
            Result.success(PublicApiCheckWhitelistResponse.fromJson(body) ?: PublicApiCheckWhitelistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicCleanSkillDraft(req: PublicApiCleanSkillDraftRequest): Result<PublicApiCleanSkillDraftResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[140], req.toJson())
            Result.success(PublicApiCleanSkillDraftResponse.fromJson(body) ?: PublicApiCleanSkillDraftResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicCreateProductShare(req: PublicApiCreateProductShareRequest): Result<PublicApiCreateProductShareResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[45], req.toJson())
            Result.success(PublicApiCreateProductShareResponse.fromJson(body) ?: PublicApiCreateProductShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicDeleteCozeCodingSkill(req: PublicApiDeleteCozeCodingSkillRequest): Result<PublicApiDeleteCozeCodingSkillResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[86], req.toJson())
            Result.success(PublicApiDeleteCozeCodingSkillResponse.fromJson(body) ?: PublicApiDeleteCozeCodingSkillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicDuplicateProduct(req: PublicApiDuplicateProductRequest): Result<PublicApiDuplicateProductResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[36], req.toJson())
            Result.success(PublicApiDuplicateProductResponse.fromJson(body) ?: PublicApiDuplicateProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
