/*
 * Implements every operation of the API through one shared pipeline: look up a fixed endpoint
 * descriptor by its index in the contract's endpoint list, turn the request into an object value,
 * pass both to the injected execute function, and parse the returned object into the typed
 * response. The adapter keeps no state of its own, so network access, authentication and retries
 * all sit behind execute. Each method returns thrown errors as Result.failure, except
 * CancellationException, which is rethrown so the calling coroutine still cancels. A response that
 * parses to null becomes a default-constructed response, not a failure.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each request to its endpoint from [CozeBaseAgentExtensionApiContract] through [execute]
 * and wraps the parsed response, or any non-cancellation error, in a [Result].
 */
public class CozeBaseAgentExtensionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeBaseAgentExtensionApi {
    /**
     * The reference version of the pipeline that every method below repeats, with only the
     * endpoint index and the request and response types changed.
     */
    override suspend fun upsertVaultCredential(req: VaultUpsertVaultCredentialRequest): Result<VaultUpsertVaultCredentialResponse> = try {
        // The index is the only link between this method and its endpoint. Inserting or reordering
        // entries in CozeBaseAgentExtensionApiContract.endpoints silently reroutes this and later
        // methods. An index past the end throws IndexOutOfBoundsException, which the generic catch
        // below returns as a failure.
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[0]
        // Serialization runs inside the try, so if toJson throws, the caller gets Result.failure
        // and execute is never called.
        val json = req.toJson()
        val raw = execute(endpoint, json)
        // fromJson returns a nullable value, and a null here is not treated as an error.
        val parsed = VaultUpsertVaultCredentialResponse.fromJson(raw)
        // On a null parse the caller gets success holding a response built with default arguments.
        // The Result alone therefore cannot tell an unparseable body from a real response whose
        // fields happen to equal the defaults.
        Result.success(parsed ?: VaultUpsertVaultCredentialResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Exceptions and errors from toJson, execute and fromJson all arrive here and are returned
        // as they are, with no logging or retry.
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to contract index 1.
     */
    override suspend fun listAgentPlugins(req: PluginListAgentPluginsRequest): Result<PluginListAgentPluginsResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[1]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginListAgentPluginsResponse.fromJson(raw)
        Result.success(parsed ?: PluginListAgentPluginsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 2.
     */
    override suspend fun addPluginsToAgent(req: PluginAddPluginsToAgentRequest): Result<PluginAddPluginsToAgentResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[2]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginAddPluginsToAgentResponse.fromJson(raw)
        // A null parse still reports success with a default response, so a caller checking only
        // isSuccess treats it as a completed add.
        Result.success(parsed ?: PluginAddPluginsToAgentResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 3.
     */
    override suspend fun listVaultCredentials(req: VaultListVaultCredentialsRequest): Result<VaultListVaultCredentialsResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[3]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = VaultListVaultCredentialsResponse.fromJson(raw)
        Result.success(parsed ?: VaultListVaultCredentialsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 4.
     */
    override suspend fun discoverConnectorOAuth(req: ConnectorDiscoverConnectorOAuthRequest): Result<ConnectorDiscoverConnectorOAuthResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[4]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = ConnectorDiscoverConnectorOAuthResponse.fromJson(raw)
        Result.success(parsed ?: ConnectorDiscoverConnectorOAuthResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 5.
     */
    override suspend fun listConnectors(req: ConnectorListConnectorsRequest): Result<ConnectorListConnectorsResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[5]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = ConnectorListConnectorsResponse.fromJson(raw)
        Result.success(parsed ?: ConnectorListConnectorsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 6.
     */
    override suspend fun getConnector(req: ConnectorGetConnectorRequest): Result<ConnectorGetConnectorResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[6]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = ConnectorGetConnectorResponse.fromJson(raw)
        // When parsing yields null, the caller receives a default-constructed response rather than
        // a failure, even though a specific connector was requested.
        Result.success(parsed ?: ConnectorGetConnectorResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 7.
     */
    override suspend fun updateAgentPluginConfig(req: PluginUpdateAgentPluginConfigRequest): Result<PluginUpdateAgentPluginConfigResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[7]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginUpdateAgentPluginConfigResponse.fromJson(raw)
        Result.success(parsed ?: PluginUpdateAgentPluginConfigResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 8.
     */
    override suspend fun getVaultCredential(req: VaultGetVaultCredentialRequest): Result<VaultGetVaultCredentialResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[8]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = VaultGetVaultCredentialResponse.fromJson(raw)
        Result.success(parsed ?: VaultGetVaultCredentialResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 9.
     */
    override suspend fun removePluginFromAgent(req: PluginRemovePluginFromAgentRequest): Result<PluginRemovePluginFromAgentResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[9]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginRemovePluginFromAgentResponse.fromJson(raw)
        Result.success(parsed ?: PluginRemovePluginFromAgentResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 10.
     */
    override suspend fun deleteVaultCredential(req: VaultDeleteVaultCredentialRequest): Result<VaultDeleteVaultCredentialResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[10]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = VaultDeleteVaultCredentialResponse.fromJson(raw)
        // A null parse is reported as success, so a delete whose response cannot be parsed looks
        // the same to the caller as one that returned default fields.
        Result.success(parsed ?: VaultDeleteVaultCredentialResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 11.
     */
    override suspend fun startVaultCredentialOAuth(req: VaultStartVaultCredentialOAuthRequest): Result<VaultStartVaultCredentialOAuthResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[11]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = VaultStartVaultCredentialOAuthResponse.fromJson(raw)
        Result.success(parsed ?: VaultStartVaultCredentialOAuthResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 12.
     */
    override suspend fun getAgentPlugin(req: PluginGetAgentPluginRequest): Result<PluginGetAgentPluginResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[12]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginGetAgentPluginResponse.fromJson(raw)
        Result.success(parsed ?: PluginGetAgentPluginResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 13.
     */
    override suspend fun deleteMyPlugin(req: PluginDeleteMyPluginRequest): Result<PluginDeleteMyPluginResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[13]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginDeleteMyPluginResponse.fromJson(raw)
        Result.success(parsed ?: PluginDeleteMyPluginResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 14.
     */
    override suspend fun updateMyPlugin(req: PluginUpdateMyPluginRequest): Result<PluginUpdateMyPluginResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[14]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginUpdateMyPluginResponse.fromJson(raw)
        Result.success(parsed ?: PluginUpdateMyPluginResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 15.
     */
    override suspend fun mGetAgentPluginBindings(req: PluginFrontMGetAgentPluginBindingsRequest): Result<PluginFrontMGetAgentPluginBindingsResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[15]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginFrontMGetAgentPluginBindingsResponse.fromJson(raw)
        Result.success(parsed ?: PluginFrontMGetAgentPluginBindingsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 16.
     */
    override suspend fun getMyPluginPackageDownload(req: PluginGetMyPluginPackageDownloadRequest): Result<PluginGetMyPluginPackageDownloadResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[16]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginGetMyPluginPackageDownloadResponse.fromJson(raw)
        Result.success(parsed ?: PluginGetMyPluginPackageDownloadResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 17.
     */
    override suspend fun getMyPlugin(req: PluginGetMyPluginRequest): Result<PluginGetMyPluginResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[17]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginGetMyPluginResponse.fromJson(raw)
        Result.success(parsed ?: PluginGetMyPluginResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 18.
     */
    override suspend fun listMyPlugins(req: PluginListMyPluginsRequest): Result<PluginListMyPluginsResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[18]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginListMyPluginsResponse.fromJson(raw)
        Result.success(parsed ?: PluginListMyPluginsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 19.
     */
    override suspend fun getVaultCredentialOAuthStatus(req: VaultGetVaultCredentialOAuthStatusRequest): Result<VaultGetVaultCredentialOAuthStatusResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[19]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = VaultGetVaultCredentialOAuthStatusResponse.fromJson(raw)
        Result.success(parsed ?: VaultGetVaultCredentialOAuthStatusResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, but the index breaks the running order used above.
     */
    override suspend fun listPluginAgents(req: PluginListPluginAgentsRequest): Result<PluginListPluginAgentsResponse> = try {
        // This method uses index 21 while upgradeMyPlugin below uses 20, so here the indices do
        // not follow the order of methods in the class. Any change to the contract list has to be
        // checked against the literal index in each method, not against where the method sits in
        // this file.
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[21]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginListPluginAgentsResponse.fromJson(raw)
        Result.success(parsed ?: PluginListPluginAgentsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Same pipeline, bound to index 20, which comes before the index used by listPluginAgents
     * above.
     */
    override suspend fun upgradeMyPlugin(req: PluginUpgradeMyPluginRequest): Result<PluginUpgradeMyPluginResponse> = try {
        val endpoint = CozeBaseAgentExtensionApiContract.endpoints[20]
        val json = req.toJson()
        val raw = execute(endpoint, json)
        val parsed = PluginUpgradeMyPluginResponse.fromJson(raw)
        // As everywhere else in the adapter, a null parse becomes a success holding a default
        // response, and only a thrown error produces a failure.
        Result.success(parsed ?: PluginUpgradeMyPluginResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
