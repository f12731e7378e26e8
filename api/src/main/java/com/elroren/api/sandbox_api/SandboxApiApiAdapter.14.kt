package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that implements the SandboxApiApi interface. Each call sends a request through the
// execute function, parses the reply into its response type, and returns the outcome as a Result.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {
    override suspend fun iDEPluginSSEProxy_gIAlu_s(req: IdePluginIDEPluginSSEProxyRequest): Result<IdePluginIDEPluginSSEProxyResponse> =
        try {
            // The index picks this method's entry in SandboxApiApiContract.endpoints. Each method
            // has its own fixed slot (28, 88, 85, 86, 84, 87), so reordering that list silently
            // reroutes calls.
            val value = execute(SandboxApiApiContract.endpoints[28], req.toJson())
            // A reply that fromJson cannot map (it returns null) still counts as success, with a
            // default-constructed response. Callers cannot tell an empty reply from a real one
            // here.
            Result.success(IdePluginIDEPluginSSEProxyResponse.fromJson(value) ?: IdePluginIDEPluginSSEProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsInitSandbox_gIAlu_s(req: ManagedAgentsManagedAgentsInitSandboxRequest): Result<ManagedAgentsManagedAgentsInitSandboxResponse> =
        try {
            val value = execute(SandboxApiApiContract.endpoints[88], req.toJson())
            Result.success(ManagedAgentsManagedAgentsInitSandboxResponse.fromJson(value) ?: ManagedAgentsManagedAgentsInitSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsProxy_gIAlu_s(req: ManagedAgentsManagedAgentsProxyRequest): Result<ManagedAgentsManagedAgentsProxyResponse> =
        try {
            val value = execute(SandboxApiApiContract.endpoints[85], req.toJson())
            Result.success(ManagedAgentsManagedAgentsProxyResponse.fromJson(value) ?: ManagedAgentsManagedAgentsProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsRegisterEnvironment_gIAlu_s(req: ManagedAgentsManagedAgentsRegisterEnvironmentRequest): Result<ManagedAgentsManagedAgentsRegisterEnvironmentResponse> =
        try {
            val value = execute(SandboxApiApiContract.endpoints[86], req.toJson())
            Result.success(ManagedAgentsManagedAgentsRegisterEnvironmentResponse.fromJson(value) ?: ManagedAgentsManagedAgentsRegisterEnvironmentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsUpdateFileBinding_gIAlu_s(req: ManagedAgentsManagedAgentsUpdateFileBindingRequest): Result<ManagedAgentsManagedAgentsUpdateFileBindingResponse> =
        try {
            val value = execute(SandboxApiApiContract.endpoints[84], req.toJson())
            Result.success(ManagedAgentsManagedAgentsUpdateFileBindingResponse.fromJson(value) ?: ManagedAgentsManagedAgentsUpdateFileBindingResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsWebSocketProxy_gIAlu_s(req: ManagedAgentsManagedAgentsWebSocketProxyRequest): Result<ManagedAgentsManagedAgentsWebSocketProxyResponse> =
        try {
            val value = execute(SandboxApiApiContract.endpoints[87], req.toJson())
            Result.success(ManagedAgentsManagedAgentsWebSocketProxyResponse.fromJson(value) ?: ManagedAgentsManagedAgentsWebSocketProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
