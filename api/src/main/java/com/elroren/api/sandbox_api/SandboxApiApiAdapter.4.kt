package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends the request as JSON to its endpoint and parses the response, falling back
// to an empty response when parsing yields null; failures other than cancellation become Result.failure.
public class SandboxApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : SandboxApiApi {
    public override suspend fun codeExecAction(req: SpaceCodeExecActionRequest): Result<SpaceCodeExecActionResponse> {
        return try {
            // Fixed position in the contract's endpoint list; reordering that list silently sends
            // this request to a different endpoint.
            val endpoint = SandboxApiApiContract.endpoints[18]
            // Serialization sits inside the try, so a toJson error also becomes Result.failure.
            val body = req.toJson()

            val raw = execute(endpoint, body)
            // A null parse still yields success with a default response, so callers cannot tell it
            // apart from a reply with all fields empty.
            Result.success(SpaceCodeExecActionResponse.fromJson(raw) ?: SpaceCodeExecActionResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of turning into a
            // failed Result; kotlinx.coroutines' CancellationException is an alias of this class,
            // so it is caught here.
            throw e
        } catch (e: Throwable) {
            // Throwable covers Errors as well as exceptions, so both come back as a value, never
            // thrown.
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawAttachSnapshotPolicy(req: SpaceCozeClawAttachSnapshotPolicyRequest): Result<SpaceCozeClawAttachSnapshotPolicyResponse> {
        return try {
            // Each method uses its own index, and the indexes follow no order across methods.
            val endpoint = SandboxApiApiContract.endpoints[72]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawAttachSnapshotPolicyResponse.fromJson(raw) ?: SpaceCozeClawAttachSnapshotPolicyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawBatchCommand(req: OpsCozeClawBatchCommandRequest): Result<OpsCozeClawBatchCommandResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[54]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(OpsCozeClawBatchCommandResponse.fromJson(raw) ?: OpsCozeClawBatchCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCodeActTask(req: SpaceCozeClawCodeActTaskRequest): Result<SpaceCozeClawCodeActTaskResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[70]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCodeActTaskResponse.fromJson(raw) ?: SpaceCozeClawCodeActTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCodeExec(req: SpaceCozeClawCodeExecRequest): Result<SpaceCozeClawCodeExecResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[53]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCodeExecResponse.fromJson(raw) ?: SpaceCozeClawCodeExecResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCreateEcs(req: SpaceCozeClawCreateEcsRequest): Result<SpaceCozeClawCreateEcsResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[48]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCreateEcsResponse.fromJson(raw) ?: SpaceCozeClawCreateEcsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
