package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapter whose suspending operations send a request through the shared execute function,
 * decode the reply into its response type, and return the outcome wrapped in a Result.
 * Cancellation is rethrown rather than captured in the Result.
 */
class SandboxApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : SandboxApiApi {

    /**
     * runCatching also captures exceptions thrown by the endpoint lookup, by encoding and by
     * execute, so they come back as a failed Result. The onFailure below rethrows
     * CancellationException, so cancellation still reaches the caller.
     */
    override suspend fun modifyInstanceChargeType(req: OpsModifyInstanceChargeTypeRequest) = runCatching {
        // Each method relies on its own fixed position in the endpoints list. If that list is
        // reordered, requests go to a different endpoint. An out-of-range index becomes a failed
        // Result.
        val endpoint = SandboxApiApiContract.endpoints[43]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        // When the reply does not decode, the method still succeeds, returning a
        // default-constructed response rather than a failure.
        OpsModifyInstanceChargeTypeResponse.fromJson(raw) ?: OpsModifyInstanceChargeTypeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun openSandbox(req: CozeStudioOpenSandboxRequest) = runCatching {
        val endpoint = SandboxApiApiContract.endpoints[21]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        CozeStudioOpenSandboxResponse.fromJson(raw) ?: CozeStudioOpenSandboxResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun runCode(req: CodeRunCodeRequest) = runCatching {
        val endpoint = SandboxApiApiContract.endpoints[27]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        CodeRunCodeResponse.fromJson(raw) ?: CodeRunCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun runWorkflow(req: SpaceRunWorkflowRequest) = runCatching {
        val endpoint = SandboxApiApiContract.endpoints[19]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        SpaceRunWorkflowResponse.fromJson(raw) ?: SpaceRunWorkflowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun sSEProxy(req: SpaceSSEProxyRequest) = runCatching {
        val endpoint = SandboxApiApiContract.endpoints[26]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        SpaceSSEProxyResponse.fromJson(raw) ?: SpaceSSEProxyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workflowPlatformRunCode(req: WorkflowPlatformWorkflowPlatformRunCodeRequest) = runCatching {
        val endpoint = SandboxApiApiContract.endpoints[20]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        WorkflowPlatformWorkflowPlatformRunCodeResponse.fromJson(raw) ?: WorkflowPlatformWorkflowPlatformRunCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
