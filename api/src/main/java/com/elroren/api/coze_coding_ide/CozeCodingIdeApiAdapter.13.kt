package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send project import, sandbox init, bucket listing, database restore
// history, edge function listing and integration listing requests to the API, and turn each
// reply into its response type or a failed result.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    override suspend fun importSpaceDevAgent(req: ProjectImportSpaceDevAgentRequest): Result<ProjectImportSpaceDevAgentResponse> {
        return try {
            // The endpoint is chosen by its position in the contract list. Reordering or inserting
            // entries there would send this request to a different endpoint without any error.
            val endpoint = CozeCodingIdeApiContract.endpoints[48]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            // If fromJson gives null, a default-constructed response is returned as a success, so
            // callers cannot tell an unreadable reply from an empty one.
            val resp = ProjectImportSpaceDevAgentResponse.fromJson(result) ?: ProjectImportSpaceDevAgentResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than returned as a failure, because the Throwable
            // catch below would otherwise swallow it and the calling coroutine would carry on as
            // if the call had merely failed. The same applies to every method here.
            throw e
        } catch (t: Throwable) {
            // Anything thrown by toJson, execute or fromJson ends up here, so these methods report
            // failures only through the Result and never throw them.
            Result.failure(t)
        }
    }

    override suspend fun initSandbox(req: SandboxInitSandboxReq): Result<SandboxInitSandboxResp> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[29]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SandboxInitSandboxResp.fromJson(result) ?: SandboxInitSandboxResp()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listBuckets(req: SupabaseMgmtListBucketsRequest): Result<SupabaseMgmtListBucketsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[50]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SupabaseMgmtListBucketsResponse.fromJson(result) ?: SupabaseMgmtListBucketsResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listDatabaseRestoreHistory(req: DatabaseListDatabaseRestoreHistoryRequest): Result<DatabaseListDatabaseRestoreHistoryResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[79]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = DatabaseListDatabaseRestoreHistoryResponse.fromJson(result) ?: DatabaseListDatabaseRestoreHistoryResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listEdgeFunctions(req: SupabaseMgmtListEdgeFunctionsRequest): Result<SupabaseMgmtListEdgeFunctionsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[54]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SupabaseMgmtListEdgeFunctionsResponse.fromJson(result) ?: SupabaseMgmtListEdgeFunctionsResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listIntegration(req: RepoVersionListIntegrationRequest): Result<RepoVersionListIntegrationResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[75]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = RepoVersionListIntegrationResponse.fromJson(result) ?: RepoVersionListIntegrationResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
