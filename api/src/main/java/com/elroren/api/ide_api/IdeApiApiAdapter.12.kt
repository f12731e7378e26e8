package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every method maps one request type to one fixed position in IdeApiApiContract.endpoints, so
 * reordering that list silently sends requests to the wrong endpoint.
 */
class IdeApiApiAdapter(
    /** execute 是底层 endpoint 调用入口。 */
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {

    /** getVibeProjectMembers 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun getVibeProjectMembers(req: ProjectGetVibeProjectMembersRequest): Result<ProjectGetVibeProjectMembersResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[94], req.toJson())
            // A null from fromJson still counts as success and yields a default-constructed
            // response, so callers cannot tell an empty or unparsable reply from a normal one.
            Result.success(ProjectGetVibeProjectMembersResponse.fromJson(resp) ?: ProjectGetVibeProjectMembersResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** getVibeProjectShare 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun getVibeProjectShare(req: ProjectGetVibeProjectShareRequest): Result<ProjectGetVibeProjectShareResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[38], req.toJson())
            Result.success(ProjectGetVibeProjectShareResponse.fromJson(resp) ?: ProjectGetVibeProjectShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** hideVibeProject 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun hideVibeProject(req: ProjectHideVibeProjectRequest): Result<ProjectHideVibeProjectResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[100], req.toJson())
            Result.success(ProjectHideVibeProjectResponse.fromJson(resp) ?: ProjectHideVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** ignoreJoinApplies 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun ignoreJoinApplies(req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[102], req.toJson())
            Result.success(ProjectCollaboratorApplicationIgnoreJoinAppliesResponse.fromJson(resp) ?: ProjectCollaboratorApplicationIgnoreJoinAppliesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** importProject 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun importProject(req: ProjectImportProjectRequest): Result<ProjectImportProjectResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[80], req.toJson())
            Result.success(ProjectImportProjectResponse.fromJson(resp) ?: ProjectImportProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** importProjectToSpace 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun importProjectToSpace(req: ProjectImportProjectToSpaceRequest): Result<ProjectImportProjectToSpaceResponse> {
        return try {
            val resp = execute(IdeApiApiContract.endpoints[97], req.toJson())
            Result.success(ProjectImportProjectToSpaceResponse.fromJson(resp) ?: ProjectImportProjectToSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
