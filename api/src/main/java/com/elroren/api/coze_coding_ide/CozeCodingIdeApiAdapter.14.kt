package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter calls for the collaborator, database, storage and open APIs. Each call
// builds the request JSON, runs it through the stored execute function, and wraps the parsed
// response (or an empty one when parsing yields null), or any failure, in a Result.
// Cancellation is rethrown instead of being wrapped.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    override suspend fun listJoinApplies(
        req: ProjectCollaboratorApplicationListJoinAppliesRequest,
    ): Result<ProjectCollaboratorApplicationListJoinAppliesResponse> {
        return try {
            // The index picks this operation's entry in the contract's endpoint list and must
            // match it. A bad index throws inside the try, so it comes back as a failed Result
            // instead of an exception.
            val body = execute(CozeCodingIdeApiContract.endpoints[106], req.toJson())
            // A null parse still counts as success with an all-default response, so callers cannot
            // tell an unparseable body from an empty one.
            Result.success(ProjectCollaboratorApplicationListJoinAppliesResponse.fromJson(body) ?: ProjectCollaboratorApplicationListJoinAppliesResponse())
        } catch (e: CancellationException) {
            // This must stay ahead of the Throwable catch. Coroutine cancellation has to
            // propagate, and wrapping it in a failure would let the caller carry on as if the
            // coroutine were still active.
            throw e
        } catch (e: Throwable) {
            // Every other throwable, Errors included, is returned rather than thrown.
            Result.failure(e)
        }
    }

    override suspend fun listSpaceDatabase(
        req: DatabaseListSpaceDatabaseRequest,
    ): Result<DatabaseListSpaceDatabaseResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[90], req.toJson())
            Result.success(DatabaseListSpaceDatabaseResponse.fromJson(body) ?: DatabaseListSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listStorageObjects(
        req: StorageListStorageObjectsRequest,
    ): Result<StorageListStorageObjectsResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[22], req.toJson())
            Result.success(StorageListStorageObjectsResponse.fromJson(body) ?: StorageListStorageObjectsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openConvertFile(
        req: OpenOpenConvertFileRequest,
    ): Result<OpenOpenConvertFileResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[61], req.toJson())
            Result.success(OpenOpenConvertFileResponse.fromJson(body) ?: OpenOpenConvertFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openGetVibeProjectInfo(
        req: ProjectOpenGetVibeProjectInfoRequest,
    ): Result<ProjectOpenGetVibeProjectInfoResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[47], req.toJson())
            Result.success(ProjectOpenGetVibeProjectInfoResponse.fromJson(body) ?: ProjectOpenGetVibeProjectInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openUploadFile(
        req: OpenOpenUploadFileRequest,
    ): Result<OpenOpenUploadFileResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[62], req.toJson())
            Result.success(OpenOpenUploadFileResponse.fromJson(body) ?: OpenOpenUploadFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
