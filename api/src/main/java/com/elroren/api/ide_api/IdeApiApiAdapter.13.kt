package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the execute function and turns the reply into a Result.
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {
    override suspend fun importSpaceDevAgent_gIAlu_s(req: ProjectImportSpaceDevAgentRequest): Result<ProjectImportSpaceDevAgentResponse> =
        try {
            // The endpoint is picked by its fixed position in IdeApiApiContract.endpoints, so
            // reordering that list sends this call to another endpoint. An index past the end
            // throws inside the try and comes back as a failure.
            val endpoint = IdeApiApiContract.endpoints[48]
            // When fromJson yields null, the caller gets a default-built response, so an
            // unreadable reply still counts as success.
            Result.success(
                ProjectImportSpaceDevAgentResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: ProjectImportSpaceDevAgentResponse()
            )
        } catch (e: CancellationException) {
            // Cancellation must escape rather than become a failure Result. Otherwise the
            // catch-all below would swallow it, and the calling coroutine would keep running after
            // being cancelled. Every method here follows the same rule.
            throw e
        } catch (e: Throwable) {
            // Any other error, whether from execute or from parsing, is returned rather than
            // thrown.
            Result.failure(e)
        }

    override suspend fun initSandbox_gIAlu_s(req: SandboxInitSandboxReq): Result<SandboxInitSandboxResp> =
        try {
            // Each method carries its own index, and the indices do not follow method order.
            val endpoint = IdeApiApiContract.endpoints[29]
            Result.success(
                SandboxInitSandboxResp.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SandboxInitSandboxResp()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listBuckets_gIAlu_s(req: SupabaseMgmtListBucketsRequest): Result<SupabaseMgmtListBucketsResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[50]
            Result.success(
                SupabaseMgmtListBucketsResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SupabaseMgmtListBucketsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listDatabaseRestoreHistory_gIAlu_s(req: DatabaseListDatabaseRestoreHistoryRequest): Result<DatabaseListDatabaseRestoreHistoryResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[79]
            Result.success(
                DatabaseListDatabaseRestoreHistoryResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: DatabaseListDatabaseRestoreHistoryResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listEdgeFunctions_gIAlu_s(req: SupabaseMgmtListEdgeFunctionsRequest): Result<SupabaseMgmtListEdgeFunctionsResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[54]
            Result.success(
                SupabaseMgmtListEdgeFunctionsResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SupabaseMgmtListEdgeFunctionsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listIntegration_gIAlu_s(req: RepoVersionListIntegrationRequest): Result<RepoVersionListIntegrationResponse> =
        try {
            val endpoint = IdeApiApiContract.endpoints[75]
            Result.success(
                RepoVersionListIntegrationResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: RepoVersionListIntegrationResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
