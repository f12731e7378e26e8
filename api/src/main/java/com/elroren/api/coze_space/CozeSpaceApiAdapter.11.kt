package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Every call goes through the injected execute. Each method only selects its endpoint by a fixed
 * index into CozeSpaceApiContract.endpoints, so reordering that list would silently route requests
 * elsewhere.
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    /**
     * runCatching also catches coroutine cancellation, so CancellationException is rethrown to
     * keep cancellation propagating instead of becoming a failed Result. When fromJson yields
     * null, an empty default response is returned rather than a failure.
     */
    override suspend fun adminUpdateSEMUrl(req: AdminUpdateSEMUrlRequest): Result<AdminUpdateSEMUrlResponse> = runCatching {
        AdminUpdateSEMUrlResponse.fromJson(execute(CozeSpaceApiContract.endpoints[125], req.toJson())) ?: AdminUpdateSEMUrlResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminUpdateShortcutCommand(req: AdminUpdateShortcutCommandRequest): Result<AdminUpdateShortcutCommandResponse> = runCatching {
        AdminUpdateShortcutCommandResponse.fromJson(execute(CozeSpaceApiContract.endpoints[102], req.toJson())) ?: AdminUpdateShortcutCommandResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminUpdateTaskExample(req: AdminUpdateTaskExampleRequest): Result<AdminUpdateTaskExampleResponse> = runCatching {
        AdminUpdateTaskExampleResponse.fromJson(execute(CozeSpaceApiContract.endpoints[64], req.toJson())) ?: AdminUpdateTaskExampleResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminUpdateTaskExampleCategory(req: AdminUpdateTaskExampleCategoryRequest): Result<AdminUpdateTaskExampleCategoryResponse> = runCatching {
        AdminUpdateTaskExampleCategoryResponse.fromJson(execute(CozeSpaceApiContract.endpoints[88], req.toJson())) ?: AdminUpdateTaskExampleCategoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminUpdateTemplate(req: AdminUpdateTemplateRequest): Result<AdminUpdateTemplateResponse> = runCatching {
        AdminUpdateTemplateResponse.fromJson(execute(CozeSpaceApiContract.endpoints[110], req.toJson())) ?: AdminUpdateTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminUpdateTemplateImage(req: AdminUpdateTemplateImageRequest): Result<AdminUpdateTemplateImageResponse> = runCatching {
        AdminUpdateTemplateImageResponse.fromJson(execute(CozeSpaceApiContract.endpoints[192], req.toJson())) ?: AdminUpdateTemplateImageResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
