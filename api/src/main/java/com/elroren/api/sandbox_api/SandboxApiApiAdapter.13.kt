package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends sandbox requests through the execute function and wraps each decoded
// response, or any failure, in a Result. Cancellation is rethrown, not wrapped.
public class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {
    /**
     * Index 58 binds this call to one entry of SandboxApiApiContract.endpoints. Reordering that
     * list silently routes the request to another endpoint.
     */
    override suspend fun deleteSandbox(req: GeneralDeleteSandboxRequest): Result<GeneralDeleteSandboxResponse> {
        // Cancellation must escape so the calling coroutine actually stops. Every other Throwable,
        // Errors included, becomes a failure Result.
        return try {
            val v = execute(SandboxApiApiContract.endpoints[58], req.toJson())
            // When fromJson returns null, the result is an empty default response, so success does
            // not prove the reply carried any fields.
            Result.success(GeneralDeleteSandboxResponse.fromJson(v) ?: GeneralDeleteSandboxResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Same pattern as deleteSandbox. Only the endpoint index (39) and the types differ.
     */
    override suspend fun ecsKeepAlive(req: OpsEcsKeepAliveRequest): Result<OpsEcsKeepAliveResponse> {
        return try {
            val v = execute(SandboxApiApiContract.endpoints[39], req.toJson())
            Result.success(OpsEcsKeepAliveResponse.fromJson(v) ?: OpsEcsKeepAliveResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun expireSandbox(req: GeneralExpireSandboxRequest): Result<GeneralExpireSandboxResponse> {
        return try {
            val v = execute(SandboxApiApiContract.endpoints[55], req.toJson())
            Result.success(GeneralExpireSandboxResponse.fromJson(v) ?: GeneralExpireSandboxResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun generalCodeExecAction(req: GeneralGeneralCodeExecRequest): Result<GeneralGeneralCodeExecResponse> {
        return try {
            val v = execute(SandboxApiApiContract.endpoints[57], req.toJson())
            Result.success(GeneralGeneralCodeExecResponse.fromJson(v) ?: GeneralGeneralCodeExecResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 22 must stay aligned with the contract list, as above.
     */
    override suspend fun getCozeStudioVNCURL(req: CozeStudioGetCozeStudioVNCURLRequest): Result<CozeStudioGetCozeStudioVNCURLResponse> {
        return try {
            val v = execute(SandboxApiApiContract.endpoints[22], req.toJson())
            Result.success(CozeStudioGetCozeStudioVNCURLResponse.fromJson(v) ?: CozeStudioGetCozeStudioVNCURLResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun getResultFromRedis(req: SpaceGetResultFromRedisRequest): Result<SpaceGetResultFromRedisResponse> {
        return try {
            val v = execute(SandboxApiApiContract.endpoints[25], req.toJson())
            Result.success(SpaceGetResultFromRedisResponse.fromJson(v) ?: SpaceGetResultFromRedisResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }
}
