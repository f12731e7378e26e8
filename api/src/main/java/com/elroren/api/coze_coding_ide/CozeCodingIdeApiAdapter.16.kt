package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending calls that send requests to the coding IDE API and decode their responses,
 * falling back to a default response when decoding yields null and wrapping any failure
 * other than cancellation in a Result.
 */
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeCodingIdeApi {

    override suspend fun searchRepo(req: RepoVersionSearchRepoRequest): Result<RepoVersionSearchRepoResponse> {
        return try {
            // The index picks this method's entry in CozeCodingIdeApiContract.endpoints. Each
            // method uses its own fixed index, so reordering that list sends requests to other
            // endpoints without any error.
            val value = execute(CozeCodingIdeApiContract.endpoints[72], req.toJson())
            // A null decode still counts as success and yields an all-default response, so callers
            // cannot tell it apart from an empty reply.
            Result.success(RepoVersionSearchRepoResponse.fromJson(value) ?: RepoVersionSearchRepoResponse())
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so coroutine cancellation reaches the caller
            // instead of becoming a failed Result. Swapping the two catches would swallow it.
            throw e
        } catch (e: Throwable) {
            // Any other error, including one thrown by fromJson, is returned as a failure rather
            // than thrown.
            Result.failure(e)
        }
    }

    override suspend fun storageFileRename(req: StorageStorageFileRenameRequest): Result<StorageStorageFileRenameResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[20], req.toJson())
            Result.success(StorageStorageFileRenameResponse.fromJson(value) ?: StorageStorageFileRenameResponse())
        } catch (e: CancellationException) {
            // Same ordering rule as in searchRepo: cancellation must be rethrown ahead of the
            // Throwable catch.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun sendNotice(req: ProjectSendNoticeRequest): Result<ProjectSendNoticeResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[95], req.toJson())
            Result.success(ProjectSendNoticeResponse.fromJson(value) ?: ProjectSendNoticeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun rollbackSpaceDatabase(req: DatabaseRollbackSpaceDatabaseRequest): Result<DatabaseRollbackSpaceDatabaseResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[93], req.toJson())
            Result.success(DatabaseRollbackSpaceDatabaseResponse.fromJson(value) ?: DatabaseRollbackSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun submitJoinApply(req: ProjectCollaboratorApplicationSubmitJoinApplyRequest): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[103], req.toJson())
            Result.success(ProjectCollaboratorApplicationSubmitJoinApplyResponse.fromJson(value) ?: ProjectCollaboratorApplicationSubmitJoinApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun reviewJoinApply(req: ProjectCollaboratorApplicationReviewJoinApplyRequest): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[104], req.toJson())
            Result.success(ProjectCollaboratorApplicationReviewJoinApplyResponse.fromJson(value) ?: ProjectCollaboratorApplicationReviewJoinApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
