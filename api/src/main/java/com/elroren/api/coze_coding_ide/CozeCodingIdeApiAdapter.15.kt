package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each request through execute to its contract endpoint and maps the reply back to its
// response type, falling back to an empty response when the reply can't be read.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, requestBody: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    override suspend fun optimizeQuery(req: ProjectOptimizeQueryRequest): Result<ProjectOptimizeQueryResponse> {
        return try {
            // The index is a fixed position in CozeCodingIdeApiContract.endpoints, so reordering
            // that list silently sends this request to a different endpoint.
            val out = execute(
                CozeCodingIdeApiContract.endpoints[87],
                req.toJson()
            )
            // A null from fromJson yields an empty response, so an unreadable reply still counts
            // as success rather than failure.
            Result.success(ProjectOptimizeQueryResponse.fromJson(out) ?: ProjectOptimizeQueryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other error from toJson, execute or fromJson, including Errors, is returned as a
            // failure rather than thrown.
            Result.failure(e)
        }
    }

    /**
     * Same pattern as optimizeQuery; only the endpoint index and the types differ.
     */
    override suspend fun proxySandboxMessage(req: RepoVersionProxySandboxMessageRequest): Result<RepoVersionProxySandboxMessageResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[70],
                req.toJson()
            )
            Result.success(RepoVersionProxySandboxMessageResponse.fromJson(out) ?: RepoVersionProxySandboxMessageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun recallData(req: KnowledgeBaseRecallDataRequest): Result<KnowledgeBaseRecallDataResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[44],
                req.toJson()
            )
            Result.success(KnowledgeBaseRecallDataResponse.fromJson(out) ?: KnowledgeBaseRecallDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun refreshVibeProjectCases(req: ProjectRefreshVibeProjectCasesRequest): Result<ProjectRefreshVibeProjectCasesResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[33],
                req.toJson()
            )
            Result.success(ProjectRefreshVibeProjectCasesResponse.fromJson(out) ?: ProjectRefreshVibeProjectCasesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun removeRemote(req: RepoVersionRemoveRemoteRequest): Result<RepoVersionRemoveRemoteResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[74],
                req.toJson()
            )
            Result.success(RepoVersionRemoveRemoteResponse.fromJson(out) ?: RepoVersionRemoveRemoteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun restoreRepoVersion(req: RepoVersionRestoreRepoVersionRequest): Result<RepoVersionRestoreRepoVersionResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[32],
                req.toJson()
            )
            Result.success(RepoVersionRestoreRepoVersionResponse.fromJson(out) ?: RepoVersionRestoreRepoVersionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
