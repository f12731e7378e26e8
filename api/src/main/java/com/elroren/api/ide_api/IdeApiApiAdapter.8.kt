package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter methods that send IDE API requests through the execute function
// and turn the returned JSON into typed responses, wrapped in a Result.
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {

    /**
     * runCatching also catches coroutine cancellation, so the trailing onFailure rethrows
     * CancellationException; without it a cancelled call would come back as a failed Result and
     * the caller's coroutine would keep running. Every method below follows the same pattern.
     */
    override suspend fun getContentById(req: DatabaseIdeGetContentByIdRequest): Result<DatabaseIdeGetContentByIdResponse> = runCatching {
        // The endpoint is picked by its fixed position in the contract list, so reordering that
        // list silently redirects these calls; an index past its end throws, which is returned as
        // a failure.
        val e = IdeApiApiContract.endpoints[26]
        val json = req.toJson()
        val out = execute(e, json)
        // When fromJson returns null, the call still succeeds, with a default-constructed response
        // rather than a failure.
        DatabaseIdeGetContentByIdResponse.fromJson(out) ?: DatabaseIdeGetContentByIdResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getDatabaseSupportVector(req: DatabaseGetDatabaseSupportVectorRequest): Result<DatabaseGetDatabaseSupportVectorResponse> = runCatching {
        val e = IdeApiApiContract.endpoints[43]
        val json = req.toJson()
        val out = execute(e, json)
        DatabaseGetDatabaseSupportVectorResponse.fromJson(out) ?: DatabaseGetDatabaseSupportVectorResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getEdgeFunction(req: SupabaseMgmtGetEdgeFunctionRequest): Result<SupabaseMgmtGetEdgeFunctionResponse> = runCatching {
        val e = IdeApiApiContract.endpoints[52]
        val json = req.toJson()
        val out = execute(e, json)
        SupabaseMgmtGetEdgeFunctionResponse.fromJson(out) ?: SupabaseMgmtGetEdgeFunctionResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getFileInterfaceConfig(req: SandboxGetFileInterfaceConfigReq): Result<SandboxGetFileInterfaceConfigResp> = runCatching {
        val e = IdeApiApiContract.endpoints[45]
        val json = req.toJson()
        val out = execute(e, json)
        SandboxGetFileInterfaceConfigResp.fromJson(out) ?: SandboxGetFileInterfaceConfigResp()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getInviteLanding(req: ProjectCollaboratorApplicationGetInviteLandingRequest): Result<ProjectCollaboratorApplicationGetInviteLandingResponse> = runCatching {
        val e = IdeApiApiContract.endpoints[105]
        val json = req.toJson()
        val out = execute(e, json)
        ProjectCollaboratorApplicationGetInviteLandingResponse.fromJson(out) ?: ProjectCollaboratorApplicationGetInviteLandingResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getInviteLink(req: ProjectCollaboratorApplicationGetInviteLinkRequest): Result<ProjectCollaboratorApplicationGetInviteLinkResponse> = runCatching {
        val e = IdeApiApiContract.endpoints[107]
        val json = req.toJson()
        val out = execute(e, json)
        ProjectCollaboratorApplicationGetInviteLinkResponse.fromJson(out) ?: ProjectCollaboratorApplicationGetInviteLinkResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
