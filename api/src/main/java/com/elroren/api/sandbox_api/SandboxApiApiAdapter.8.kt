package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending adapter calls for the sandbox space endpoints (mount, unmount, batch unmount,
// websocket proxy, snapshot policy and commit info). Each sends a request through the
// shared execute function and turns the reply into a Result; cancellation is rethrown.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {
    override suspend fun cozeClawTosBatchUmount(req: SpaceCozeClawTosBatchUmountRequest): Result<SpaceCozeClawTosBatchUmountResponse> = try {
        // The index picks this call's entry in SandboxApiApiContract.endpoints. The indices do not
        // follow call order, so each must still point at its own endpoint if that list is
        // reordered.
        val res = execute(SandboxApiApiContract.endpoints[62], req.toJson())
        // If fromJson returns null, the call still succeeds, with a default-constructed response
        // rather than a failure.
        Result.success(SpaceCozeClawTosBatchUmountResponse.fromJson(res) ?: SpaceCozeClawTosBatchUmountResponse())
    } catch (e: CancellationException) {
        // This branch must stay ahead of the Throwable branch so that coroutine cancellation
        // propagates instead of becoming a failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other error thrown by toJson, execute or fromJson comes back as a failure and is
        // never rethrown.
        Result.failure(e)
    }

    override suspend fun cozeClawTosMount(req: SpaceCozeClawTosMountRequest): Result<SpaceCozeClawTosMountResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[63], req.toJson())
        Result.success(SpaceCozeClawTosMountResponse.fromJson(res) ?: SpaceCozeClawTosMountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawTosUmount(req: SpaceCozeClawTosUmountRequest): Result<SpaceCozeClawTosUmountResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[65], req.toJson())
        Result.success(SpaceCozeClawTosUmountResponse.fromJson(res) ?: SpaceCozeClawTosUmountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawWebsocketProxy(req: SpaceCozeClawWebSocketProxyRequest): Result<SpaceCozeClawWebSocketProxyResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[44], req.toJson())
        Result.success(SpaceCozeClawWebSocketProxyResponse.fromJson(res) ?: SpaceCozeClawWebSocketProxyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingAttachSnapshotPolicy(req: CozeCodingCozeCodingAttachSnapshotPolicyRequest): Result<CozeCodingCozeCodingAttachSnapshotPolicyResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[78], req.toJson())
        Result.success(CozeCodingCozeCodingAttachSnapshotPolicyResponse.fromJson(res) ?: CozeCodingCozeCodingAttachSnapshotPolicyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingCommitInfo(req: CozeCodingCozeCodingCommitInfoRequest): Result<CozeCodingCozeCodingCommitInfoResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[23], req.toJson())
        Result.success(CozeCodingCozeCodingCommitInfoResponse.fromJson(res) ?: CozeCodingCozeCodingCommitInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
