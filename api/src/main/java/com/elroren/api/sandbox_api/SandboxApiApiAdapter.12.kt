package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspending adapter methods that send one sandbox API request each, decode the reply,
 * and wrap the outcome in a Result. Cancellation is rethrown instead of being wrapped.
 */
public class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {

    /**
     * runCatching also catches cancellation, so onFailure rethrows it and a cancelled caller stops
     * instead of getting a failed Result. Any other throw, from encoding, execute or decoding,
     * becomes Result.failure.
     */
    override suspend fun cozeCodingUndeployOpenClaw(req: CozeCodingCozeCodingUnDeployOpenClawRequest): Result<CozeCodingCozeCodingUnDeployOpenClawResponse> =
        runCatching {
                // Endpoints are looked up by position in SandboxApiApiContract.endpoints, so that
                // list's order must stay fixed; reordering it would send this request to a
                // different endpoint. An index past its end throws inside runCatching and comes
                // back as a failure.
                val endpoint = SandboxApiApiContract.endpoints[35]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                // When fromJson yields null the call still succeeds, with a response built from
                // defaults, so callers cannot tell an undecodable reply from an empty one.
                CozeCodingCozeCodingUnDeployOpenClawResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingUnDeployOpenClawResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeCodingUpdateClawVersion(req: CozeCodingCozeCodingUpdateClawVersionRequest): Result<CozeCodingCozeCodingUpdateClawVersionResponse> =
        runCatching {
                val endpoint = SandboxApiApiContract.endpoints[37]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeCodingUpdateClawVersionResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingUpdateClawVersionResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeCodingWebsocketProxy(req: CozeCodingCozeCodingWebSocketProxyRequest): Result<CozeCodingCozeCodingWebSocketProxyResponse> =
        runCatching {
                val endpoint = SandboxApiApiContract.endpoints[24]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeCodingWebSocketProxyResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingWebSocketProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeIsolatedWebsocketProxy(req: CozeCodingCozeIsolatedWebsocketProxyRequest): Result<CozeCodingCozeIsolatedWebsocketProxyResponse> =
        runCatching {
                val endpoint = SandboxApiApiContract.endpoints[33]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeIsolatedWebsocketProxyResponse.fromJson(responseJson)
                    ?: CozeCodingCozeIsolatedWebsocketProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeStudioProxy(req: CozeStudioCozeStudioProxyRequest): Result<CozeStudioCozeStudioProxyResponse> =
        runCatching {
                val endpoint = SandboxApiApiContract.endpoints[30]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeStudioCozeStudioProxyResponse.fromJson(responseJson)
                    ?: CozeStudioCozeStudioProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun createSandbox(req: GeneralCreateSandboxRequest): Result<GeneralCreateSandboxResponse> =
        runCatching {
                // Index 56 is the highest used here, so the contract list must hold at least 57
                // endpoints.
                val endpoint = SandboxApiApiContract.endpoints[56]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                GeneralCreateSandboxResponse.fromJson(responseJson) ?: GeneralCreateSandboxResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

}
