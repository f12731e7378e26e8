package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Admin methods that send a request through the execute function and decode the response,
// returning it wrapped in a Result. Cancellation is rethrown rather than wrapped.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    override suspend fun adminCreateReferenceImage(
        req: AdminCreateReferenceImageRequest,
    ): Result<AdminCreateReferenceImageResponse> = try {
        // The index picks this method's entry from the contract table. An index outside the table
        // throws inside the try, so it comes back as Result.failure.
        val ep = CozeSpaceApiContract.endpoints[178]
        val out = execute(ep, req.toJson())
        // When fromJson returns null, the caller gets a success holding a default-constructed
        // response, not a failure.
        Result.success(AdminCreateReferenceImageResponse.fromJson(out) ?: AdminCreateReferenceImageResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminCreateSEMUrl(
        req: AdminCreateSEMUrlRequest,
    ): Result<AdminCreateSEMUrlResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[123]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateSEMUrlResponse.fromJson(out) ?: AdminCreateSEMUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminCreateShortcutCommand(
        req: AdminCreateShortcutCommandRequest,
    ): Result<AdminCreateShortcutCommandResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[103]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateShortcutCommandResponse.fromJson(out) ?: AdminCreateShortcutCommandResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminCreateTaskExample(
        req: AdminCreateTaskExampleRequest,
    ): Result<AdminCreateTaskExampleResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[63]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTaskExampleResponse.fromJson(out) ?: AdminCreateTaskExampleResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminCreateTaskExampleCategory(
        req: AdminCreateTaskExampleCategoryRequest,
    ): Result<AdminCreateTaskExampleCategoryResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[86]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTaskExampleCategoryResponse.fromJson(out) ?: AdminCreateTaskExampleCategoryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminCreateTemplate(
        req: AdminCreateTemplateRequest,
    ): Result<AdminCreateTemplateResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[109]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTemplateResponse.fromJson(out) ?: AdminCreateTemplateResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
