package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Runs the sandbox and OpenClaw endpoints through the shared execute function,
 * converting each response or failure into a Result. Cancellation is rethrown
 * rather than wrapped.
 */
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {

    override suspend fun cozeCodingScaleSandbox(req: CozeCodingCozeCodingScaleSandboxRequest): Result<CozeCodingCozeCodingScaleSandboxResponse> {
        return try {
            // Fixed position in SandboxApiApiContract.endpoints. If that list is reordered, this
            // request goes to a different endpoint.
            val endpoint = SandboxApiApiContract.endpoints[59]
            val responseValue = execute(endpoint, req.toJson())
            // If fromJson returns null, the call still succeeds, with a default-constructed
            // response rather than a failure.
            Result.success(CozeCodingCozeCodingScaleSandboxResponse.fromJson(responseValue) ?: CozeCodingCozeCodingScaleSandboxResponse())
        } catch (e: CancellationException) {
            // Coroutine cancellation must reach the caller rather than end up as a failed Result,
            // or the caller's scope would carry on after being cancelled. This clause has to stay
            // above the Throwable clause, because the first matching catch wins.
            throw e
        } catch (e: Throwable) {
            // Throwable also covers Errors, so any exception from execute, toJson or fromJson
            // comes back as a failed Result.
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingTransferOpenClaw(req: CozeCodingCozeCodingTransferOpenClawRequest): Result<CozeCodingCozeCodingTransferOpenClawResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[71]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingTransferOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingTransferOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingSystemDeployOpenClaw(req: CozeCodingCozeCodingSystemDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemDeployOpenClawResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[81]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingSystemDeployOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingSystemDeployOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingSystemUndeployOpenClaw(req: CozeCodingCozeCodingSystemUnDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemUnDeployOpenClawResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[82]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingSystemUnDeployOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingSystemUnDeployOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingRestoreFromSnapshot(req: CozeCodingCozeCodingRestoreFromSnapshotRequest): Result<CozeCodingCozeCodingRestoreFromSnapshotResponse> {
        return try {
            val endpoint = SandboxApiApiContract.endpoints[83]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingRestoreFromSnapshotResponse.fromJson(responseValue) ?: CozeCodingCozeCodingRestoreFromSnapshotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
