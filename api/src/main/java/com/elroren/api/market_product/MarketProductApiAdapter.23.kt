package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter methods that publish, reject, remove, reorder and report market product skills. Each one
 * sends its request through the execute function and turns the reply into a Result. Cancellation is
 * rethrown rather than wrapped.
 */
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {

    /**
     * A null from fromJson still counts as success: the caller gets a default-constructed
     * response, not a failure.
     */
    override suspend fun publicPublishDesktopSkills(req: PublicApiPublishDesktopSkillsRequest): Result<PublicApiPublishDesktopSkillsResponse> = try {
        // Each method is bound to a fixed position in MarketProductApiContract.endpoints (148
        // here), so reordering that list sends requests to a different endpoint without any error.
        Result.success(PublicApiPublishDesktopSkillsResponse.fromJson(execute(MarketProductApiContract.endpoints[148], req.toJson())) ?: PublicApiPublishDesktopSkillsResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being caught by the Throwable
        // branch and returned as a failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other error, whether from toJson, execute or fromJson, comes back as a failed Result
        // rather than a thrown exception.
        Result.failure(e)
    }

    override suspend fun publicPublishSkillWithAssets(req: PublicApiPublishSkillWithAssetsRequest): Result<PublicApiPublishSkillWithAssetsResponse> = try {
        Result.success(PublicApiPublishSkillWithAssetsResponse.fromJson(execute(MarketProductApiContract.endpoints[142], req.toJson())) ?: PublicApiPublishSkillWithAssetsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicRejectListingProduct(req: PublicApiRejectListingProductRequest): Result<PublicApiRejectListingProductResponse> = try {
        Result.success(PublicApiRejectListingProductResponse.fromJson(execute(MarketProductApiContract.endpoints[90], req.toJson())) ?: PublicApiRejectListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicRemoveSkill(req: PublicApiRemoveSkillRequest): Result<PublicApiRemoveSkillResponse> = try {
        Result.success(PublicApiRemoveSkillResponse.fromJson(execute(MarketProductApiContract.endpoints[103], req.toJson())) ?: PublicApiRemoveSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicReorderUserSkill(req: PublicApiReorderUserSkillRequest): Result<PublicApiReorderUserSkillResponse> = try {
        Result.success(PublicApiReorderUserSkillResponse.fromJson(execute(MarketProductApiContract.endpoints[106], req.toJson())) ?: PublicApiReorderUserSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicReportUserAction(req: PublicApiReportUserActionRequest): Result<PublicApiReportUserActionResponse> = try {
        Result.success(PublicApiReportUserActionResponse.fromJson(execute(MarketProductApiContract.endpoints[29], req.toJson())) ?: PublicApiReportUserActionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
