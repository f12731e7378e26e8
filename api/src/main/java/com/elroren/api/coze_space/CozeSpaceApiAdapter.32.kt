package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that send a request to an endpoint and convert the reply into a response,
// wrapped in a Result. Cancellation is rethrown instead of being turned into a failure.

class CozeSpaceApiAdapter internal constructor(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Every method below follows these same steps. Only the endpoint index and the request and
     * response types differ.
     */
    override suspend fun listTaskFile_gIAlu_s(req: LttListTaskFileRequest): Result<LttListTaskFileResponse> {
        return try {
            // The index must match this method's entry in CozeSpaceApiContract.endpoints. An
            // out-of-range index throws inside the try and comes back as Result.failure, not as a
            // crash.
            val endpoint = CozeSpaceApiContract.endpoints[208]
            val response = execute(endpoint, req.toJson())
            // A null from fromJson is replaced by a default-constructed response, so a reply that
            // can't be converted still counts as success. Callers can't tell it apart from an
            // empty reply.
            Result.success(LttListTaskFileResponse.fromJson(response) ?: LttListTaskFileResponse())
        } catch (e: CancellationException) {
            // This clause must stay before the Throwable one. CancellationException is a
            // Throwable, so swapping them would turn a cancelled coroutine into Result.failure,
            // and the caller would carry on as if the call had simply failed.
            throw e
        } catch (e: Throwable) {
            // Any other error, from toJson, execute or fromJson, is returned rather than thrown.
            Result.failure(e)
        }
    }

    override suspend fun listTemplate_gIAlu_s(req: TemplateListTemplateRequest): Result<TemplateListTemplateResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[163]
            val response = execute(endpoint, req.toJson())
            Result.success(TemplateListTemplateResponse.fromJson(response) ?: TemplateListTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listVideoTextStyle_gIAlu_s(req: VideoListVideoTextStyleRequest): Result<VideoListVideoTextStyleResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[198]
            val response = execute(endpoint, req.toJson())
            Result.success(VideoListVideoTextStyleResponse.fromJson(response) ?: VideoListVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun operatePausedTask_gIAlu_s(req: TaskOperatePausedTaskRequest): Result<TaskOperatePausedTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[76]
            val response = execute(endpoint, req.toJson())
            Result.success(TaskOperatePausedTaskResponse.fromJson(response) ?: TaskOperatePausedTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun operateSandbox_gIAlu_s(req: ResourceOperateSandboxRequest): Result<ResourceOperateSandboxResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[34]
            val response = execute(endpoint, req.toJson())
            Result.success(ResourceOperateSandboxResponse.fromJson(response) ?: ResourceOperateSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun operateUserExpert_gIAlu_s(req: ExpertAgentOperateUserExpertRequest): Result<ExpertAgentOperateUserExpertResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[80]
            val response = execute(endpoint, req.toJson())
            Result.success(ExpertAgentOperateUserExpertResponse.fromJson(response) ?: ExpertAgentOperateUserExpertResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun operateVideoAsset_gIAlu_s(req: VideoOperateVideoAssetRequest): Result<VideoOperateVideoAssetResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[234]
            val response = execute(endpoint, req.toJson())
            Result.success(VideoOperateVideoAssetResponse.fromJson(response) ?: VideoOperateVideoAssetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
