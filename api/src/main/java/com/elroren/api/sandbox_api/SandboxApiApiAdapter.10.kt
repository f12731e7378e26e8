package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapter that sends sandbox API requests through the execute function and turns
 * the returned object into a response wrapped in a Result.
 */
public class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {
    /**
     * Every method follows the same pattern. Cancellation is rethrown, all other failures from
     * execute or decoding become Result.failure, and nothing else escapes.
     */
    override suspend fun cozeCodingOpenAndInit(req: CozeCodingCozeCodingOpenAndInitRequest): Result<CozeCodingCozeCodingOpenAndInitResponse> = try {
        // Each method is bound to a fixed index in SandboxApiApiContract.endpoints, and the
        // indices do not follow method order (31, 34, 42, 41, 32, 29). Reordering that list
        // changes which endpoint each call reaches.
        val result = execute(SandboxApiApiContract.endpoints[31], req.toJson())
        val decoded = CozeCodingCozeCodingOpenAndInitResponse.fromJson(result)
        // When fromJson returns null, the result is still a success, holding a default-constructed
        // response rather than a failure.
        Result.success(decoded ?: CozeCodingCozeCodingOpenAndInitResponse())
    } catch (error: CancellationException) {
        // On the JVM, coroutine cancellation uses this exception type. Rethrowing it lets
        // cancellation reach the caller instead of being reported as an ordinary failure.
        throw error
    } catch (error: Throwable) {
        // This catch takes any Throwable, including Errors, once cancellation has been handled
        // above.
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawDeployStatus(req: CozeCodingCozeCodingOpenClawDeployStatusRequest): Result<CozeCodingCozeCodingOpenClawDeployStatusResponse> = try {
        val result = execute(SandboxApiApiContract.endpoints[34], req.toJson())
        val decoded = CozeCodingCozeCodingOpenClawDeployStatusResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingOpenClawDeployStatusResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawMigrateECS(req: CozeCodingCozeCodingMigrateECSRequest): Result<CozeCodingCozeCodingMigrateECSResponse> = try {
        val result = execute(SandboxApiApiContract.endpoints[42], req.toJson())
        val decoded = CozeCodingCozeCodingMigrateECSResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingMigrateECSResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawRollbackMigrateToECS(req: CozeCodingCozeCodingRollbackMigrateECSRequest): Result<CozeCodingCozeCodingRollbackMigrateECSResponse> = try {
        val result = execute(SandboxApiApiContract.endpoints[41], req.toJson())
        val decoded = CozeCodingCozeCodingRollbackMigrateECSResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingRollbackMigrateECSResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingProxy(req: CozeCodingCozeCodingProxyRequest): Result<CozeCodingCozeCodingProxyResponse> = try {
        val result = execute(SandboxApiApiContract.endpoints[32], req.toJson())
        val decoded = CozeCodingCozeCodingProxyResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingProxyResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingRestoreFile(req: CozeCodingCozeCodingRestoreFileRequest): Result<CozeCodingCozeCodingRestoreFileResponse> = try {
        val result = execute(SandboxApiApiContract.endpoints[29], req.toJson())
        val decoded = CozeCodingCozeCodingRestoreFileResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingRestoreFileResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
