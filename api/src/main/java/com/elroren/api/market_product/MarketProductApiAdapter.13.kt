package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter methods that send market product requests through the execute function
// and turn the replies into results.
class MarketProductApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : MarketProductApi {
    override suspend fun adminUpdateWhitelist (req: AdminApiUpdateWhitelistRequest): Result<AdminApiUpdateWhitelistResponse> = try {
        // Fixed index into MarketProductApiContract.endpoints, so reordering that list silently
        // sends this call to a different endpoint. The lookup sits inside try, so an out-of-range
        // index becomes Result.failure instead of a thrown exception.
        val ep = MarketProductApiContract.endpoints[114]
        val response = execute(ep, req.toJson())
        // When fromJson returns null, a default-built response is returned as success rather than
        // failure, so callers cannot tell that case from an empty reply.
        val parsed = AdminApiUpdateWhitelistResponse.fromJson(response) ?: AdminApiUpdateWhitelistResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        // Rethrow so coroutine cancellation still propagates. Otherwise the Throwable catch below
        // would turn it into a failed Result and the caller would keep running.
        throw e
    } catch (e: Throwable) {
        // Any other error from the lookup, toJson, execute or parsing comes back as a failure
        // instead of being thrown.
        Result.failure(e)
    }

    override suspend fun adminUploadImage (req: AdminApiUploadImageRequest): Result<AdminApiUploadImageResponse> = try {
        val ep = MarketProductApiContract.endpoints[21]
        val response = execute(ep, req.toJson())
        val parsed = AdminApiUploadImageResponse.fromJson(response) ?: AdminApiUploadImageResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminUpsertExternalSKUs (req: AdminApiAdminUpsertExternalSKUsRequest): Result<AdminApiAdminUpsertExternalSKUsResponse> = try {
        val ep = MarketProductApiContract.endpoints[146]
        val response = execute(ep, req.toJson())
        val parsed = AdminApiAdminUpsertExternalSKUsResponse.fromJson(response) ?: AdminApiAdminUpsertExternalSKUsResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun douyinRegister (req: PublicApiDouyinServerRegisterCallbackReq): Result<PublicApiDouyinServerRegisterCallbackResp> = try {
        val ep = MarketProductApiContract.endpoints[53]
        val response = execute(ep, req.toJson())
        val parsed = PublicApiDouyinServerRegisterCallbackResp.fromJson(response) ?: PublicApiDouyinServerRegisterCallbackResp()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openAPIDuplicateTemplate (req: OpenApiDuplicateTemplateRequest): Result<OpenApiDuplicateTemplateResponse> = try {
        val ep = MarketProductApiContract.endpoints[62]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiDuplicateTemplateResponse.fromJson(response) ?: OpenApiDuplicateTemplateResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openAPIListCategory (req: OpenApiListCategoryRequest): Result<OpenApiListCategoryResponse> = try {
        val ep = MarketProductApiContract.endpoints[81]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiListCategoryResponse.fromJson(response) ?: OpenApiListCategoryResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openAPIListPlugin (req: OpenApiListPluginRequest): Result<OpenApiListPluginResponse> = try {
        val ep = MarketProductApiContract.endpoints[80]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiListPluginResponse.fromJson(response) ?: OpenApiListPluginResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
