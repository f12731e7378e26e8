package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each sandbox request to its endpoint through the execute function and parses the response.
// A missing response becomes an empty one; failures other than cancellation are returned as Result.failure.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {
    override suspend fun cozeClawRemountEcs(req: SpaceCozeClawRemountEcsRequest) = try {
        // The key 69 ties this method to one entry in SandboxApiApiContract.endpoints; renumbering
        // the contract changes which endpoint is called.
        val ep = SandboxApiApiContract.endpoints[69]
        val out = execute(ep, req.toJson())
        // A response that fromJson cannot produce still counts as success, with default fields.
        Result.success(SpaceCozeClawRemountEcsResponse.fromJson(out) ?: SpaceCozeClawRemountEcsResponse())
    } catch (e: CancellationException) {
        // Cancellation must be rethrown before the Throwable catch; otherwise the coroutine would
        // report Result.failure instead of stopping when cancelled.
        throw e
    } catch (t: Throwable) {
        // Errors from toJson, execute and fromJson all land here, so callers get a failure instead
        // of an exception.
        Result.failure(t)
    }

    override suspend fun cozeClawRestoreFromSnapshot(req: SpaceCozeClawRestoreFromSnapshotRequest) = try {
        val ep = SandboxApiApiContract.endpoints[76]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawRestoreFromSnapshotResponse.fromJson(out) ?: SpaceCozeClawRestoreFromSnapshotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawShellExec(req: SpaceCozeClawShellExecRequest) = try {
        val ep = SandboxApiApiContract.endpoints[67]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawShellExecResponse.fromJson(out) ?: SpaceCozeClawShellExecResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawStartEcs(req: SpaceCozeClawStartEcsRequest) = try {
        val ep = SandboxApiApiContract.endpoints[52]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawStartEcsResponse.fromJson(out) ?: SpaceCozeClawStartEcsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawStopEcs(req: SpaceCozeClawStopEcsRequest) = try {
        val ep = SandboxApiApiContract.endpoints[45]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawStopEcsResponse.fromJson(out) ?: SpaceCozeClawStopEcsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawTosBatchMount(req: SpaceCozeClawTosBatchMountRequest) = try {
        val ep = SandboxApiApiContract.endpoints[61]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawTosBatchMountResponse.fromJson(out) ?: SpaceCozeClawTosBatchMountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
