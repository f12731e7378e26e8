package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to one endpoint, decode the reply, and wrap the
// outcome in a Result. Cancellation is rethrown rather than wrapped.
public class CozeCodingIdeApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    /**
     * runCatching also catches CancellationException, so onFailure rethrows it to let coroutine
     * cancellation propagate instead of ending up inside a failed Result. Any other throw from
     * encoding, execute or decoding becomes Result.failure.
     */
    override suspend fun getProjectFileUrl(req: SandboxGetProjectFileUrlReq): Result<SandboxGetProjectFileUrlResp> =
        runCatching {
            // Endpoints are picked by position in the contract list, so reordering that list sends
            // each call to a different endpoint. Each method here uses its own fixed index.
            val endpoint = CozeCodingIdeApiContract.endpoints[30]
            val requestBody = req.toJson()
            val response = execute(endpoint, requestBody)
            // If decoding yields null, the caller gets a default-constructed response wrapped as
            // success, not a failure.
            SandboxGetProjectFileUrlResp.fromJson(response) ?: SandboxGetProjectFileUrlResp()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectListForSpace(req: ProjectGetProjectListForSpaceRequest):
            Result<ProjectGetProjectListForSpaceResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[98]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        // As above, a null decode falls back to an empty default response.
        ProjectGetProjectListForSpaceResponse.fromJson(response) ?:
                ProjectGetProjectListForSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectStatus(req: SandboxGetProjectStatusReq):
            Result<SandboxGetProjectStatusResp> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[68]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        SandboxGetProjectStatusResp.fromJson(response) ?: SandboxGetProjectStatusResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProtectSchemaList(req: DatabaseGetProtectSchemaListRequest):
            Result<DatabaseGetProtectSchemaListResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[39]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        DatabaseGetProtectSchemaListResponse.fromJson(response) ?:
                DatabaseGetProtectSchemaListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getRemote(req: RepoVersionGetRemoteRequest): Result<RepoVersionGetRemoteResponse> =
        runCatching {
            val endpoint = CozeCodingIdeApiContract.endpoints[82]
            val requestBody = req.toJson()
            val response = execute(endpoint, requestBody)
            RepoVersionGetRemoteResponse.fromJson(response) ?: RepoVersionGetRemoteResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getSchemaTables(req: DatabaseGetSchemaTablesRequest):
            Result<DatabaseGetSchemaTablesResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[41]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        DatabaseGetSchemaTablesResponse.fromJson(response) ?: DatabaseGetSchemaTablesResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
