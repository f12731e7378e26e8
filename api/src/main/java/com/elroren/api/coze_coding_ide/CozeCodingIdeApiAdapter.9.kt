package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs project and repo-version requests through the endpoint executor and
// wraps each outcome in a Result; cancellation is rethrown instead of wrapped.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeCodingIdeApi {
    /**
     * runCatching also catches CancellationException, so onFailure rethrows it; otherwise a
     * cancelled coroutine would resume here with a failed Result instead of stopping.
     */
    override suspend fun getLarkTableContent_gIAlu_s(req: ProjectGetLarkTableContentRequest): Result<ProjectGetLarkTableContentResponse> = runCatching {
        // The index selects this operation's entry in CozeCodingIdeApiContract.endpoints and must
        // track that list's order; the indices do not follow method order. An out-of-range index
        // throws inside runCatching and comes back as a failed Result.
        val endpoint = CozeCodingIdeApiContract.endpoints[67]
        val responseValue = execute(endpoint, req.toJson())
        // A null from fromJson becomes a default response, so the Result is still a success even
        // when the payload could not be read.
        ProjectGetLarkTableContentResponse.fromJson(responseValue) ?: ProjectGetLarkTableContentResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    override suspend fun getOauthConfig_gIAlu_s(req: RepoVersionGetOauthConfigRequest): Result<RepoVersionGetOauthConfigResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[78]
        val responseValue = execute(endpoint, req.toJson())
        RepoVersionGetOauthConfigResponse.fromJson(responseValue) ?: RepoVersionGetOauthConfigResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    override suspend fun getOauthStatus_gIAlu_s(req: RepoVersionGetOauthStatusRequest): Result<RepoVersionGetOauthStatusResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[71]
        val responseValue = execute(endpoint, req.toJson())
        RepoVersionGetOauthStatusResponse.fromJson(responseValue) ?: RepoVersionGetOauthStatusResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    override suspend fun getOrCreateBillingProject_gIAlu_s(req: ProjectGetOrCreateBillingProjectRequest): Result<ProjectGetOrCreateBillingProjectResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[85]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetOrCreateBillingProjectResponse.fromJson(responseValue) ?: ProjectGetOrCreateBillingProjectResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    override suspend fun getProjectArtifactShare_gIAlu_s(req: ProjectGetProjectArtifactShareRequest): Result<ProjectGetProjectArtifactShareResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[64]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetProjectArtifactShareResponse.fromJson(responseValue) ?: ProjectGetProjectArtifactShareResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    override suspend fun getProjectDisplayTabInfo_gIAlu_s(req: ProjectGetProjectDisplayTabInfoRequest): Result<ProjectGetProjectDisplayTabInfoResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[84]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetProjectDisplayTabInfoResponse.fromJson(responseValue) ?: ProjectGetProjectDisplayTabInfoResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
}
