package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that runs each API call through the given endpoint executor and wraps the outcome in a
// Result. Cancellation is rethrown so that it reaches the calling coroutine.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (
        BamEndpoint,
        BamValue.ObjectValue,
    ) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    // =========================================================================
    // project domain
    // =========================================================================

    override suspend fun getVibeProjectMembers(req: ProjectGetVibeProjectMembersRequest): Result<ProjectGetVibeProjectMembersResponse> = try {
        // The index picks this call's entry by position in the contract's endpoint list, so
        // reordering that list silently routes this request to another endpoint.
        val endpoint = CozeCodingIdeApiContract.endpoints[94]
        val resBody = execute(endpoint, req.toJson())
        // A null from fromJson becomes an empty default response, so an unparsable body still
        // counts as success rather than failure.
        Result.success(ProjectGetVibeProjectMembersResponse.fromJson(resBody) ?: ProjectGetVibeProjectMembersResponse())
    } catch (err: CancellationException) {
        // This catch must stay before the Throwable one, which would otherwise swallow
        // cancellation as an ordinary failure and keep the caller's coroutine running.
        throw err
    } catch (err: Throwable) {
        // Failures from serialising the request, running the endpoint or parsing the reply all end
        // up here and never throw to the caller.
        Result.failure(err)
    }

    override suspend fun getVibeProjectShare(req: ProjectGetVibeProjectShareRequest): Result<ProjectGetVibeProjectShareResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[38]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectGetVibeProjectShareResponse.fromJson(resBody) ?: ProjectGetVibeProjectShareResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    override suspend fun hideVibeProject(req: ProjectHideVibeProjectRequest): Result<ProjectHideVibeProjectResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[100]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectHideVibeProjectResponse.fromJson(resBody) ?: ProjectHideVibeProjectResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    override suspend fun ignoreJoinApplies(req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[102]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectCollaboratorApplicationIgnoreJoinAppliesResponse.fromJson(resBody) ?: ProjectCollaboratorApplicationIgnoreJoinAppliesResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    override suspend fun importProject(req: ProjectImportProjectRequest): Result<ProjectImportProjectResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[80]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectImportProjectResponse.fromJson(resBody) ?: ProjectImportProjectResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    override suspend fun importProjectToSpace(req: ProjectImportProjectToSpaceRequest): Result<ProjectImportProjectToSpaceResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[97]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectImportProjectToSpaceResponse.fromJson(resBody) ?: ProjectImportProjectToSpaceResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }
}
