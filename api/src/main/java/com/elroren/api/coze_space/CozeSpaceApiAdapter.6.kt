package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Runs each [CozeSpaceApi] call through [execute] against its contract endpoint and wraps
 * the parsed reply in a [Result]. Cancellation is rethrown; any other failure becomes a
 * failed [Result].
 */
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun adminCreateTemplateImage(req: AdminCreateTemplateImageRequest): Result<AdminCreateTemplateImageResponse> =
        try {
            // The index ties this call to one contract entry and is not derived from the method
            // name. If the contract's endpoints are reordered, this call reaches a different
            // endpoint and nothing reports it.
            val endpoint = CozeSpaceApiContract.endpoints[166]
            // Serialising inside the try means a toJson error also comes back as a failed Result
            // instead of being thrown.
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            // When fromJson returns null, the call still succeeds with a default-constructed
            // response. Callers cannot tell that apart from an empty reply.
            Result.success(AdminCreateTemplateImageResponse.fromJson(response) ?: AdminCreateTemplateImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminDeleteSEMUrl(req: AdminDeleteSEMUrlRequest): Result<AdminDeleteSEMUrlResponse> =
        try {
            // As with the call above, index 122 must stay in step with this call's contract entry.
            val endpoint = CozeSpaceApiContract.endpoints[122]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteSEMUrlResponse.fromJson(response) ?: AdminDeleteSEMUrlResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminDeleteShortcutCommand(req: AdminDeleteShortcutCommandRequest): Result<AdminDeleteShortcutCommandResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[105]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteShortcutCommandResponse.fromJson(response) ?: AdminDeleteShortcutCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminDeleteTaskExample(req: AdminDeleteTaskExampleRequest): Result<AdminDeleteTaskExampleResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[60]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTaskExampleResponse.fromJson(response) ?: AdminDeleteTaskExampleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminDeleteTaskExampleCategory(req: AdminDeleteTaskExampleCategoryRequest): Result<AdminDeleteTaskExampleCategoryResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[87]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTaskExampleCategoryResponse.fromJson(response) ?: AdminDeleteTaskExampleCategoryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminDeleteTemplate(req: AdminDeleteTemplateRequest): Result<AdminDeleteTemplateResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[111]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTemplateResponse.fromJson(response) ?: AdminDeleteTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
