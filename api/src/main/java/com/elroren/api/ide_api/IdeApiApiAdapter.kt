package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts an execute function to the IdeApiApi interface. Each call wraps its outcome in a Result,
// except cancellation, which is rethrown.
class IdeApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
    /**
     * runCatching catches every Throwable, cancellation included. onFailure rethrows
     * CancellationException so coroutine cancellation propagates instead of becoming a failed
     * Result.
     */
    override suspend fun getVibeGlobalSettings(
        req: ProjectGetVibeGlobalSettingsRequest,
    ): Result<ProjectGetVibeGlobalSettingsResponse> = runCatching {
        // The endpoint is picked by position, so index 0 must match this operation's place in
        // IdeApiApiContract.endpoints. Reordering that list silently sends every method here to a
        // different endpoint.
        val json = ProjectGetVibeGlobalSettingsResponse.fromJson(execute(IdeApiApiContract.endpoints[0], req.toJson()))
        // fromJson may yield null. A default-constructed response then takes its place, so a
        // successful Result never carries null.
        json ?: ProjectGetVibeGlobalSettingsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun updateVibeGlobalSettings(
        req: ProjectUpdateVibeGlobalSettingsRequest,
    ): Result<ProjectUpdateVibeGlobalSettingsResponse> = runCatching {
        val json = ProjectUpdateVibeGlobalSettingsResponse.fromJson(execute(IdeApiApiContract.endpoints[1], req.toJson()))
        json ?: ProjectUpdateVibeGlobalSettingsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getVibeProjectCases(
        req: ProjectGetVibeProjectCasesRequest,
    ): Result<ProjectGetVibeProjectCasesResponse> = runCatching {
        val json = ProjectGetVibeProjectCasesResponse.fromJson(execute(IdeApiApiContract.endpoints[2], req.toJson()))
        json ?: ProjectGetVibeProjectCasesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun updateVibeProject(
        req: ProjectUpdateVibeProjectRequest,
    ): Result<ProjectUpdateVibeProjectResponse> = runCatching {
        val json = ProjectUpdateVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[3], req.toJson()))
        json ?: ProjectUpdateVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun copyVibeProject(
        req: ProjectCopyVibeProjectRequest,
    ): Result<ProjectCopyVibeProjectResponse> = runCatching {
        val json = ProjectCopyVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[4], req.toJson()))
        json ?: ProjectCopyVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun chatCreateVibeProject(
        req: ProjectChatCreateVibeProjectRequest,
    ): Result<ProjectChatCreateVibeProjectResponse> = runCatching {
        val json = ProjectChatCreateVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[5], req.toJson()))
        json ?: ProjectChatCreateVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
