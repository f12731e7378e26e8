package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each request to its endpoint and maps the reply to a response or a failure.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Every step, including the endpoint lookup and request encoding, runs inside the try, so any
     * error they throw is returned as a failure instead of escaping the call.
     */
    override suspend fun adminListImageTag(req: AdminListImageTagRequest): Result<AdminListImageTagResponse> = try {
        // The index is a fixed position in CozeSpaceApiContract.endpoints; reordering that list
        // would silently route this call to another endpoint.
        val endpoint = CozeSpaceApiContract.endpoints[184]
        val rawResponse = execute(endpoint, req.toJson())
        // A reply that fromJson cannot map still counts as success, carrying a default-built
        // response rather than a failure.
        val result = AdminListImageTagResponse.fromJson(rawResponse) ?: AdminListImageTagResponse()
        Result.success(result)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the calling coroutine actually stops; wrapping it in a
        // failure would let a cancelled caller carry on.
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListReferenceImage(req: AdminListReferenceImageRequest): Result<AdminListReferenceImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[176]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListReferenceImageResponse.fromJson(rawResponse) ?: AdminListReferenceImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        // Same rule as above: cancellation must propagate, and every other error becomes a
        // failure.
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListRewriteImage(req: AdminListRewriteImageRequest): Result<AdminListRewriteImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[177]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListRewriteImageResponse.fromJson(rawResponse) ?: AdminListRewriteImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListSEMUrl(req: AdminListSEMUrlRequest): Result<AdminListSEMUrlResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[124]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListSEMUrlResponse.fromJson(rawResponse) ?: AdminListSEMUrlResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListTaskExample(req: AdminListTaskExampleRequest): Result<AdminListTaskExampleResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[59]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTaskExampleResponse.fromJson(rawResponse) ?: AdminListTaskExampleResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListTemplate(req: AdminListTemplateRequest): Result<AdminListTemplateResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[108]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTemplateResponse.fromJson(rawResponse) ?: AdminListTemplateResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    override suspend fun adminListTemplateImage(req: AdminListTemplateImageRequest): Result<AdminListTemplateImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[181]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTemplateImageResponse.fromJson(rawResponse) ?: AdminListTemplateImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

}
