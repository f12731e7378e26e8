package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to one endpoint and turn the reply into a Result.
// Cancellation is rethrown instead of being wrapped as a failed Result.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {

    /**
     * Anything thrown by toJson, execute or fromJson becomes a failed Result instead of
     * propagating to the caller.
     */
    override suspend fun createBucket(req: SupabaseMgmtCreateBucketRequest): Result<SupabaseMgmtCreateBucketResponse> = runCatching {
        // The endpoint is chosen by its position in the contract list, so inserting or reordering
        // entries there sends this request to a different endpoint without any error.
        val response = execute(CozeCodingIdeApiContract.endpoints[60], req.toJson())
        // When fromJson gives null, a default-built response is returned as a success, so callers
        // can't tell an unreadable reply from an empty one.
        SupabaseMgmtCreateBucketResponse.fromJson(response) ?: SupabaseMgmtCreateBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createCommit(req: RepoVersionCreateCommitRequest): Result<RepoVersionCreateCommitResponse> = runCatching {
        // Index 49 must stay the commit endpoint.
        val response = execute(CozeCodingIdeApiContract.endpoints[49], req.toJson())
        RepoVersionCreateCommitResponse.fromJson(response) ?: RepoVersionCreateCommitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[23], req.toJson())
        DatabaseIdeSaveContentResponse.fromJson(response) ?: DatabaseIdeSaveContentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createRepo(req: RepoVersionCreateRepoRequest): Result<RepoVersionCreateRepoResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[76], req.toJson())
        RepoVersionCreateRepoResponse.fromJson(response) ?: RepoVersionCreateRepoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createSpaceDatabase(req: DatabaseCreateSpaceDatabaseRequest): Result<DatabaseCreateSpaceDatabaseResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[88], req.toJson())
        DatabaseCreateSpaceDatabaseResponse.fromJson(response) ?: DatabaseCreateSpaceDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteBucket(req: SupabaseMgmtDeleteBucketRequest): Result<SupabaseMgmtDeleteBucketResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[51], req.toJson())
        SupabaseMgmtDeleteBucketResponse.fromJson(response) ?: SupabaseMgmtDeleteBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
