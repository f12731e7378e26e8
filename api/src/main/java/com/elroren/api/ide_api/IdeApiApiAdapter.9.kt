package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// The adapter's suspend calls run a request through the endpoint executor and
// wrap the decoded response, or any failure, in a Result.
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {


    /**
     * Each method below has this same shape; only the endpoint index and the request and response
     * types differ.
     */
    override suspend fun getLarkTableContent(req: ProjectGetLarkTableContentRequest): Result<ProjectGetLarkTableContentResponse> =
        try {
            // The index selects this operation's entry in IdeApiApiContract.endpoints and must
            // stay in step with that list's order; an index out of range throws here and comes
            // back as a failure, not a crash.
            val endpoint = IdeApiApiContract.endpoints[67]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            // When fromJson returns null, a default-constructed response is returned as a success,
            // not a failure.
            Result.success(ProjectGetLarkTableContentResponse.fromJson(response) ?: ProjectGetLarkTableContentResponse())
        } catch (t: CancellationException) {
            // Cancellation must escape the catch-all below; turning it into Result.failure would
            // let a cancelled coroutine carry on as if the call had merely failed.
            throw t
        } catch (t: Throwable) {
            // Any other Throwable, including Errors and failures from toJson or execute, is
            // returned rather than thrown.
            Result.failure(t)
        }


    override suspend fun getOauthConfig(req: RepoVersionGetOauthConfigRequest): Result<RepoVersionGetOauthConfigResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[78]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(RepoVersionGetOauthConfigResponse.fromJson(response) ?: RepoVersionGetOauthConfigResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getOauthStatus(req: RepoVersionGetOauthStatusRequest): Result<RepoVersionGetOauthStatusResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[71]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(RepoVersionGetOauthStatusResponse.fromJson(response) ?: RepoVersionGetOauthStatusResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getOrCreateBillingProject(req: ProjectGetOrCreateBillingProjectRequest): Result<ProjectGetOrCreateBillingProjectResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[85]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetOrCreateBillingProjectResponse.fromJson(response) ?: ProjectGetOrCreateBillingProjectResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getProjectArtifactShare(req: ProjectGetProjectArtifactShareRequest): Result<ProjectGetProjectArtifactShareResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[64]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetProjectArtifactShareResponse.fromJson(response) ?: ProjectGetProjectArtifactShareResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getProjectDisplayTabInfo(req: ProjectGetProjectDisplayTabInfoRequest): Result<ProjectGetProjectDisplayTabInfoResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[84]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetProjectDisplayTabInfoResponse.fromJson(response) ?: ProjectGetProjectDisplayTabInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }

}
