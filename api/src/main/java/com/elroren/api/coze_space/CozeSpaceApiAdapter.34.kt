package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to an endpoint and turn the reply into a result or a failure.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun releaseFileLock(req: FileLockReleaseFileLockRequest): Result<FileLockReleaseFileLockResponse> =
        try {
            // Endpoints are looked up by position, so each index must stay in step with the order
            // of CozeSpaceApiContract.endpoints.
            val ep = CozeSpaceApiContract.endpoints[237]
            val resp = execute(ep, req.toJson())
            // A reply that fromJson cannot map to a response still counts as success, with an
            // empty default response, so callers cannot tell it apart from a reply with no fields.
            Result.success(FileLockReleaseFileLockResponse.fromJson(resp) ?: FileLockReleaseFileLockResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun reportSubmit(req: AuditReportSubmitRequest): Result<AuditReportSubmitResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[167]
            val resp = execute(ep, req.toJson())
            Result.success(AuditReportSubmitResponse.fromJson(resp) ?: AuditReportSubmitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun restoreExampleFile(req: TaskRestoreExampleFileRequest): Result<TaskRestoreExampleFileResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[73]
            val resp = execute(ep, req.toJson())
            Result.success(TaskRestoreExampleFileResponse.fromJson(resp) ?: TaskRestoreExampleFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun rollbackFileVersion(req: ResourceRollbackFileVersionRequest): Result<ResourceRollbackFileVersionResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[119]
            val resp = execute(ep, req.toJson())
            Result.success(ResourceRollbackFileVersionResponse.fromJson(resp) ?: ResourceRollbackFileVersionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun saveDerivedProduct(req: ResourceSaveDerivedProductRequest): Result<ResourceSaveDerivedProductResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[149]
            val resp = execute(ep, req.toJson())
            Result.success(ResourceSaveDerivedProductResponse.fromJson(resp) ?: ResourceSaveDerivedProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun saveVideoCVSFile(req: VideoSaveVideoCVSFileRequest): Result<VideoSaveVideoCVSFileResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[247]
            val resp = execute(ep, req.toJson())
            Result.success(VideoSaveVideoCVSFileResponse.fromJson(resp) ?: VideoSaveVideoCVSFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun searchCityInfo(req: ExpertAgentSearchCityInfoRequest): Result<ExpertAgentSearchCityInfoResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[41]
            val resp = execute(ep, req.toJson())
            Result.success(ExpertAgentSearchCityInfoResponse.fromJson(resp) ?: ExpertAgentSearchCityInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
}
