package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call rethrows cancellation and wraps any other failure in a failed Result.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, com.elroren.api.BamValue.ObjectValue) -> com.elroren.api.BamValue.ObjectValue,
) : SandboxApiApi {

    /**
     * The endpoint is chosen by fixed position in SandboxApiApiContract.endpoints, so reordering
     * that list changes which endpoint each method calls.
     */
    override suspend fun cozeClawGetVNCURL(req: SpaceCozeClawGetVNCURLRequest): Result<SpaceCozeClawGetVNCURLResponse> = try {
        // A null from fromJson still gives a success, holding a default-constructed response
        // rather than a failure.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[49],
                req.toJson(),
            ).let { json -> SpaceCozeClawGetVNCURLResponse.fromJson(json) ?: SpaceCozeClawGetVNCURLResponse() }
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working; otherwise the Throwable catch below
        // would turn it into an ordinary failed Result.
        throw e
    } catch (e: Throwable) {
        // Catching Throwable means Errors, as well as exceptions from toJson, execute or fromJson,
        // come back as a failed Result instead of being thrown.
        Result.failure(e)
    }

    /**
     * The same shape repeats below; only the endpoint index and the request and response types
     * differ.
     */
    override suspend fun cozeClawInternalShellExec(req: OpsCozeClawInternalShellExecRequest): Result<OpsCozeClawInternalShellExecResponse> = try {
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[68],
                req.toJson(),
            ).let { json -> OpsCozeClawInternalShellExecResponse.fromJson(json) ?: OpsCozeClawInternalShellExecResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawKeepAlive(req: OpsCozeClawKeepAliveRequest): Result<OpsCozeClawKeepAliveResponse> = try {
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[51],
                req.toJson(),
            ).let { json -> OpsCozeClawKeepAliveResponse.fromJson(json) ?: OpsCozeClawKeepAliveResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawListSnapshots(req: SpaceCozeClawListSnapshotsRequest): Result<SpaceCozeClawListSnapshotsResponse> = try {
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[74],
                req.toJson(),
            ).let { json -> SpaceCozeClawListSnapshotsResponse.fromJson(json) ?: SpaceCozeClawListSnapshotsResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawModifySpec(req: SpaceCozeClawModifySpecRequest): Result<SpaceCozeClawModifySpecResponse> = try {
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[60],
                req.toJson(),
            ).let { json -> SpaceCozeClawModifySpecResponse.fromJson(json) ?: SpaceCozeClawModifySpecResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawRebootEcs(req: SpaceCozeClawRebootEcsRequest): Result<SpaceCozeClawRebootEcsResponse> = try {
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[50],
                req.toJson(),
            ).let { json -> SpaceCozeClawRebootEcsResponse.fromJson(json) ?: SpaceCozeClawRebootEcsResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
