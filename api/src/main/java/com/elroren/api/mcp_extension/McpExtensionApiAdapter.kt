/*
 * Adapts each McpExtensionApi call onto one generic `execute` function by converting the typed
 * request to a `BamValue.ObjectValue` and pairing it with a fixed entry of
 * `McpExtensionApiContract.endpoints`. It then decodes the returned object into the typed
 * response. Every method follows the same steps: encode, execute, decode, then default to an empty
 * response if decoding yields null. Failures come back as a `Result` failure, except cancellation,
 * which is rethrown.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * `execute` receives the endpoint descriptor and the encoded request and returns the raw reply
 * object. Any exception it throws ends up as a failed `Result` in the calling method.
 */
class McpExtensionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : McpExtensionApi {
    
    /**
     * Maps to index 0 of the contract's endpoint list. Each method below uses its own fixed index,
     * so the order of that list must match these methods.
     */
    override suspend fun extensionList(req: SpaceExtensionExtensionListRequest): Result<SpaceExtensionExtensionListResponse> {
        // `runCatching` catches anything thrown by `toJson`, `execute` or `fromJson`, including an
        // out-of-range endpoint index. The `onFailure` rethrow keeps a `CancellationException`
        // from being turned into an ordinary failed `Result`, so coroutine cancellation still
        // propagates to the caller.
        return runCatching {
            val rawRequest = req.toJson()
            val rawResponse = execute(McpExtensionApiContract.endpoints[0], rawRequest)
            // If `fromJson` returns null, a default-constructed response is returned as a success.
            // A caller therefore cannot tell an undecodable reply from an empty one.
            val response = SpaceExtensionExtensionListResponse.fromJson(rawResponse) ?: SpaceExtensionExtensionListResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun extensionDetail(req: SpaceExtensionExtensionDetailRequest): Result<SpaceExtensionExtensionDetailResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 1 selects the detail endpoint. Swapping list entries would silently send this
            // request to another endpoint.
            val rawResponse = execute(McpExtensionApiContract.endpoints[1], rawRequest)
            val response = SpaceExtensionExtensionDetailResponse.fromJson(rawResponse) ?: SpaceExtensionExtensionDetailResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun saveUserSetting(req: SpaceExtensionSaveUserSettingRequest): Result<SpaceExtensionSaveUserSettingResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 2. The save result is decoded the same way, so a null decode still reports
            // success.
            val rawResponse = execute(McpExtensionApiContract.endpoints[2], rawRequest)
            val response = SpaceExtensionSaveUserSettingResponse.fromJson(rawResponse) ?: SpaceExtensionSaveUserSettingResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun mGetUserSetting(req: SpaceExtensionMGetUserSettingRequest): Result<SpaceExtensionMGetUserSettingResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 3.
            val rawResponse = execute(McpExtensionApiContract.endpoints[3], rawRequest)
            val response = SpaceExtensionMGetUserSettingResponse.fromJson(rawResponse) ?: SpaceExtensionMGetUserSettingResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun revokeExtensionAuth(req: SpaceExtensionRevokeExtensionAuthRequest): Result<SpaceExtensionRevokeExtensionAuthResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 4.
            val rawResponse = execute(McpExtensionApiContract.endpoints[4], rawRequest)
            val response = SpaceExtensionRevokeExtensionAuthResponse.fromJson(rawResponse) ?: SpaceExtensionRevokeExtensionAuthResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun saveCustomMCPConfig(req: SpaceExtensionSaveCustomMCPConfigRequest): Result<SpaceExtensionSaveCustomMCPConfigResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 5.
            val rawResponse = execute(McpExtensionApiContract.endpoints[5], rawRequest)
            val response = SpaceExtensionSaveCustomMCPConfigResponse.fromJson(rawResponse) ?: SpaceExtensionSaveCustomMCPConfigResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun getCustomMCPConfig(req: SpaceExtensionGetCustomMCPConfigRequest): Result<SpaceExtensionGetCustomMCPConfigResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 6.
            val rawResponse = execute(McpExtensionApiContract.endpoints[6], rawRequest)
            val response = SpaceExtensionGetCustomMCPConfigResponse.fromJson(rawResponse) ?: SpaceExtensionGetCustomMCPConfigResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun updateUserPreferExtension(req: SpaceExtensionUpdateUserPreferExtensionRequest): Result<SpaceExtensionUpdateUserPreferExtensionResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 7.
            val rawResponse = execute(McpExtensionApiContract.endpoints[7], rawRequest)
            val response = SpaceExtensionUpdateUserPreferExtensionResponse.fromJson(rawResponse) ?: SpaceExtensionUpdateUserPreferExtensionResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
    
    override suspend fun getUserPreferExtension(req: SpaceExtensionGetUserPreferExtensionRequest): Result<SpaceExtensionGetUserPreferExtensionResponse> {
        return runCatching {
            val rawRequest = req.toJson()
            // Index 8 is the highest index used here, so the contract list needs at least nine
            // entries for every method to reach its endpoint.
            val rawResponse = execute(McpExtensionApiContract.endpoints[8], rawRequest)
            val response = SpaceExtensionGetUserPreferExtensionResponse.fromJson(rawResponse) ?: SpaceExtensionGetUserPreferExtensionResponse()
            response
        }.onFailure { if (it is CancellationException) throw it }
    }
}
