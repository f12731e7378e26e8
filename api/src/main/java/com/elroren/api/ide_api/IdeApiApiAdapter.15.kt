package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each operation sends its request through the execute function and turns the JSON reply
// into a response, wrapped in a Result. A missing reply becomes an empty response;
// cancellation is rethrown instead of being wrapped.
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {

    override suspend fun optimizeQuery(req: ProjectOptimizeQueryRequest): Result<ProjectOptimizeQueryResponse> {
        // runCatching also catches CancellationException, so onFailure must rethrow it; without
        // that, a cancelled coroutine would get back an ordinary failed Result and keep running.
        return runCatching {
            // 87 is a position in IdeApiApiContract.endpoints, so reordering that list sends this
            // request to another endpoint. An index past the end throws, and the caller gets a
            // failed Result.
            val endpoint = IdeApiApiContract.endpoints[87]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            // When fromJson returns null, the caller gets a success holding default values, which
            // looks the same as a reply that carried those defaults.
            ProjectOptimizeQueryResponse.fromJson(responseBody) ?: ProjectOptimizeQueryResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun proxySandboxMessage(req: RepoVersionProxySandboxMessageRequest): Result<RepoVersionProxySandboxMessageResponse> {
        return runCatching {
            // Each operation's index must point to its own contract entry; two operations sharing
            // an index would call the same endpoint.
            val endpoint = IdeApiApiContract.endpoints[70]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionProxySandboxMessageResponse.fromJson(responseBody) ?: RepoVersionProxySandboxMessageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun recallData(req: KnowledgeBaseRecallDataRequest): Result<KnowledgeBaseRecallDataResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[44]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            KnowledgeBaseRecallDataResponse.fromJson(responseBody) ?: KnowledgeBaseRecallDataResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun refreshVibeProjectCases(req: ProjectRefreshVibeProjectCasesRequest): Result<ProjectRefreshVibeProjectCasesResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[33]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            ProjectRefreshVibeProjectCasesResponse.fromJson(responseBody) ?: ProjectRefreshVibeProjectCasesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun removeRemote(req: RepoVersionRemoveRemoteRequest): Result<RepoVersionRemoveRemoteResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[74]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionRemoveRemoteResponse.fromJson(responseBody) ?: RepoVersionRemoveRemoteResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun restoreRepoVersion(req: RepoVersionRestoreRepoVersionRequest): Result<RepoVersionRestoreRepoVersionResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[32]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionRestoreRepoVersionResponse.fromJson(responseBody) ?: RepoVersionRestoreRepoVersionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
