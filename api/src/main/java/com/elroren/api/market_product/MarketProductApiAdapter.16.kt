package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// The adapter methods send market product requests through the shared execute function
// and turn the returned object into typed responses, falling back to an empty response when parsing yields nothing.
typealias Execute = suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue

/**
 * Each method runs the same steps with its own endpoint index and response type.
 */
class MarketProductApiAdapter(
    private val execute: Execute,
) : MarketProductApi {
    override suspend fun publicGenerateProductListingInfo(req: PublicApiGenerateProductListingInfoRequest): Result<PublicApiGenerateProductListingInfoResponse> = try {
            // The endpoint is picked by a fixed position in the contract list, so reordering that
            // list sends this request to another endpoint.
            val endpoint = MarketProductApiContract.endpoints[50]
        val raw = execute(endpoint, req.toJson())
            // A null parse gives a default-constructed response, so success never holds null, and
            // callers cannot tell an empty reply from an unparsable one.
            Result.success(PublicApiGenerateProductListingInfoResponse.fromJson(raw) ?: PublicApiGenerateProductListingInfoResponse())
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate, so it is rethrown here instead of falling
            // into the Throwable branch below and coming back as Result.failure.
            throw e
        } catch (t: Throwable) {
            // Any other error from toJson, execute or fromJson, including Errors, is returned as a
            // failure, so these methods never throw except on cancellation.
            Result.failure(t)
        }
    override suspend fun publicGenerateSkillDatasetSchema(req: PublicApiGenerateSkillDatasetSchemaRequest): Result<PublicApiGenerateSkillDatasetSchemaResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[137]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGenerateSkillDatasetSchemaResponse.fromJson(raw) ?: PublicApiGenerateSkillDatasetSchemaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun publicGetBuildLeadsFormSchema(req: PublicApiGetBuildLeadsFormSchemaRequest): Result<PublicApiGetBuildLeadsFormSchemaResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[78]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetBuildLeadsFormSchemaResponse.fromJson(raw) ?: PublicApiGetBuildLeadsFormSchemaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun publicGetCurrentFeaturedProduct(req: PublicApiGetCurrentFeaturedProductRequest): Result<PublicApiGetCurrentFeaturedProductResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[34]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCurrentFeaturedProductResponse.fromJson(raw) ?: PublicApiGetCurrentFeaturedProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun publicGetCurrentTopicList(req: PublicApiGetCurrentTopicListRequst): Result<PublicApiGetCurrentTopicListtResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[40]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCurrentTopicListtResponse.fromJson(raw) ?: PublicApiGetCurrentTopicListtResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun publicGetCustomerCaseList(req: PublicApiGetCustomerCaseListRequest): Result<PublicApiGetCustomerCaseListResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[64]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCustomerCaseListResponse.fromJson(raw) ?: PublicApiGetCustomerCaseListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
}
