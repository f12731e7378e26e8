package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter implementation that connects [IdeApiApi] to the given [execute] function.
 *
 * For each endpoint this sends the encoded request through [execute], then converts
 * the result into a typed response.
 */
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {

    /**
     * Calls `reviewJoinApply`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun reviewJoinApply_gIAlu_s(req: ProjectCollaboratorApplicationReviewJoinApplyRequest): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse> = try {
        // This index binds the method to one entry of IdeApiApiContract.endpoints. The numbers do
        // not follow method order (104 here, then 93, 72, 95, 20, 103 below), so reordering that
        // list sends calls to a different endpoint without any error.
        val endpoint = IdeApiApiContract.endpoints[104]
        val raw = execute(endpoint, req.toJson())
        // If fromJson returns null, the call still succeeds with a default-constructed response.
        // From the Result alone, callers cannot tell a body that did not decode from an empty one.
        val typed = ProjectCollaboratorApplicationReviewJoinApplyResponse.fromJson(raw) ?: ProjectCollaboratorApplicationReviewJoinApplyResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        // Cancellation has to propagate. Otherwise the Throwable catch below would turn a
        // cancelled coroutine into an ordinary failure Result, and the caller would keep running
        // as if the call had just failed.
        throw cancelled
    } catch (t: Throwable) {
        // Anything else thrown by the endpoint lookup, toJson, execute or fromJson is returned as
        // a failure rather than thrown.
        Result.failure(t)
    }
    /**
     * Calls `rollbackSpaceDatabase`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun rollbackSpaceDatabase_gIAlu_s(req: DatabaseRollbackSpaceDatabaseRequest): Result<DatabaseRollbackSpaceDatabaseResponse> = try {
        // This method follows the same pattern as reviewJoinApply: cancellation is rethrown, and a
        // null decode gives a default response.
        val endpoint = IdeApiApiContract.endpoints[93]
        val raw = execute(endpoint, req.toJson())
        val typed = DatabaseRollbackSpaceDatabaseResponse.fromJson(raw) ?: DatabaseRollbackSpaceDatabaseResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `searchRepo`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun searchRepo_gIAlu_s(req: RepoVersionSearchRepoRequest): Result<RepoVersionSearchRepoResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[72]
        val raw = execute(endpoint, req.toJson())
        val typed = RepoVersionSearchRepoResponse.fromJson(raw) ?: RepoVersionSearchRepoResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `sendNotice`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun sendNotice_gIAlu_s(req: ProjectSendNoticeRequest): Result<ProjectSendNoticeResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[95]
        val raw = execute(endpoint, req.toJson())
        val typed = ProjectSendNoticeResponse.fromJson(raw) ?: ProjectSendNoticeResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `storageFileRename`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun storageFileRename_gIAlu_s(req: StorageStorageFileRenameRequest): Result<StorageStorageFileRenameResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[20]
        val raw = execute(endpoint, req.toJson())
        val typed = StorageStorageFileRenameResponse.fromJson(raw) ?: StorageStorageFileRenameResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `submitJoinApply`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun submitJoinApply_gIAlu_s(req: ProjectCollaboratorApplicationSubmitJoinApplyRequest): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[103]
        val raw = execute(endpoint, req.toJson())
        val typed = ProjectCollaboratorApplicationSubmitJoinApplyResponse.fromJson(raw) ?: ProjectCollaboratorApplicationSubmitJoinApplyResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
