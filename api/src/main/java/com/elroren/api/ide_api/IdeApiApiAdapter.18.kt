package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending adapter methods that send the upload, save and upsert requests to their endpoints
// and turn each reply into a Result. Cancellation is rethrown; any other failure becomes a failed Result.

class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
    override suspend fun uploadStorageFile(req: StorageUploadStorageFileRequest): Result<StorageUploadStorageFileResponse> =
        try {
            // The index picks this operation's entry in IdeApiApiContract.endpoints. It must match
            // that list's order, which is not the order of the methods here.
            val endpoint = IdeApiApiContract.endpoints[19]
            // Encoding runs inside the try, so an exception from toJson also comes back as a
            // failed Result.
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            // If fromJson returns null, the call still succeeds with a default-constructed
            // response rather than a failed Result.
            Result.success(StorageUploadStorageFileResponse.fromJson(responseJson) ?: StorageUploadStorageFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun uploadProjectFile(req: SandboxUploadProjectFileReq): Result<SandboxUploadProjectFileResp> =
        try {
            val endpoint = IdeApiApiContract.endpoints[28]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(SandboxUploadProjectFileResp.fromJson(responseJson) ?: SandboxUploadProjectFileResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertProjectArtifactShare(req: ProjectUpsertProjectArtifactShareRequest): Result<ProjectUpsertProjectArtifactShareResponse> =
        try {
            // This follows the same pattern as uploadStorageFile. Only the endpoint index and the
            // request and response types differ.
            val endpoint = IdeApiApiContract.endpoints[65]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertProjectArtifactShareResponse.fromJson(responseJson) ?: ProjectUpsertProjectArtifactShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertVibeProjectShare(req: ProjectUpsertVibeProjectShareRequest): Result<ProjectUpsertVibeProjectShareResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[37]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertVibeProjectShareResponse.fromJson(responseJson) ?: ProjectUpsertVibeProjectShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertProjectCopyType(req: ProjectUpsertProjectCopyTypeRequest): Result<ProjectUpsertProjectCopyTypeResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[46]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertProjectCopyTypeResponse.fromJson(responseJson) ?: ProjectUpsertProjectCopyTypeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun updateWholeContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[24]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(DatabaseIdeSaveContentResponse.fromJson(responseJson) ?: DatabaseIdeSaveContentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
