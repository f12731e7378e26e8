package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the execute function on a contract endpoint and
// decodes the response, falling back to an empty response when decoding yields null.
// Failures other than cancellation are returned as Result.failure.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {

    override suspend fun cozeCodingCreateSnapshot_gIAlu_s(req: CozeCodingCozeCodingCreateSnapshotRequest): Result<CozeCodingCozeCodingCreateSnapshotResponse> = try {
        // The index picks this operation's entry in SandboxApiApiContract.endpoints, so reordering
        // that list silently sends this request to a different endpoint. Each method uses its own
        // fixed index, here 79.
        val endpoint = SandboxApiApiContract.endpoints[79]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        // A null decode still counts as success, so callers get a default-constructed response and
        // cannot tell it apart from a reply that carried no fields.
        Result.success(CozeCodingCozeCodingCreateSnapshotResponse.fromJson(raw)
            ?: CozeCodingCozeCodingCreateSnapshotResponse())
    } catch (ce: CancellationException) {
        // Cancellation has to be rethrown before the Throwable catch below; otherwise a cancelled
        // coroutine would come back as Result.failure and keep running as if the call had only
        // failed.
        throw ce
    } catch (e: Throwable) {
        // Every other Throwable, Errors included, from toJson, execute or fromJson ends up here
        // instead of propagating.
        Result.failure(e)
    }

    override suspend fun cozeCodingDeleteSandbox_gIAlu_s(req: CozeCodingCozeCodingDeleteSandboxRequest): Result<CozeCodingCozeCodingDeleteSandboxResponse> = try {
        val endpoint = SandboxApiApiContract.endpoints[38]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingDeleteSandboxResponse.fromJson(raw)
            ?: CozeCodingCozeCodingDeleteSandboxResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingDeployOpenClaw_gIAlu_s(req: CozeCodingCozeCodingDeployOpenClawRequest): Result<CozeCodingCozeCodingDeployOpenClawResponse> = try {
        val endpoint = SandboxApiApiContract.endpoints[36]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingDeployOpenClawResponse.fromJson(raw)
            ?: CozeCodingCozeCodingDeployOpenClawResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingGetOpenClawType_gIAlu_s(req: CozeCodingCozeCodingGetOpenClawTypeRequest): Result<CozeCodingCozeCodingGetOpenClawTypeResponse> = try {
        val endpoint = SandboxApiApiContract.endpoints[40]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingGetOpenClawTypeResponse.fromJson(raw)
            ?: CozeCodingCozeCodingGetOpenClawTypeResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingGetRestoreTask_gIAlu_s(req: CozeCodingCozeCodingGetRestoreTaskRequest): Result<CozeCodingCozeCodingGetRestoreTaskResponse> = try {
        val endpoint = SandboxApiApiContract.endpoints[77]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingGetRestoreTaskResponse.fromJson(raw)
            ?: CozeCodingCozeCodingGetRestoreTaskResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingListSnapshots_gIAlu_s(req: CozeCodingCozeCodingListSnapshotsRequest): Result<CozeCodingCozeCodingListSnapshotsResponse> = try {
        val endpoint = SandboxApiApiContract.endpoints[80]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingListSnapshotsResponse.fromJson(raw)
            ?: CozeCodingCozeCodingListSnapshotsResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
