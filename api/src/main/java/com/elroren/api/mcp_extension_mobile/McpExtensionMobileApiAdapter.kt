/*
 * Maps each McpExtensionMobileApi call onto one injected suspend transport. The request is
 * serialized with toJson and sent to a fixed entry of McpExtensionMobileApiContract.endpoints, and
 * the returned object is parsed back with fromJson. All nine methods take this same path and keep
 * no state of their own. Correctness rests on the order of the endpoints list. Transport and
 * parsing exceptions become a failed Result, while cancellation is rethrown.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * The execute function owns the actual sending, so tests can pass a lambda that returns canned
 * objects for a given endpoint.
 */
class McpExtensionMobileApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : McpExtensionMobileApi {

    /**
     * Uses index 0 of the endpoints list. Each method below uses the next index in declaration
     * order, up to 8 for getUserPreferExtension.
     */
    override suspend fun extensionList(
        req: SpaceExtensionExtensionListRequest,
    ): Result<SpaceExtensionExtensionListResponse> {
        // runCatching also catches IndexOutOfBoundsException, so a contract list with fewer
        // entries than this index returns a failed Result rather than crashing the caller.
        return runCatching {
            // The endpoint is chosen by position, not by name, so reordering the contract list
            // silently sends requests to the wrong endpoint.
            val response = execute(McpExtensionMobileApiContract.endpoints[0], req.toJson())
            // A null from fromJson yields a default-constructed response, so an unparseable
            // payload still gives Result.success.
            SpaceExtensionExtensionListResponse.fromJson(response) ?: SpaceExtensionExtensionListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Sends to index 1 and uses the same failure and fallback rules as extensionList.
     */
    override suspend fun extensionDetail(
        req: SpaceExtensionExtensionDetailRequest,
    ): Result<SpaceExtensionExtensionDetailResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[1], req.toJson())
            SpaceExtensionExtensionDetailResponse.fromJson(response) ?: SpaceExtensionExtensionDetailResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 2. A save that returns nothing parseable still reports success with an empty response.
     */
    override suspend fun saveUserSetting(
        req: SpaceExtensionSaveUserSettingRequest,
    ): Result<SpaceExtensionSaveUserSettingResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[2], req.toJson())
            SpaceExtensionSaveUserSettingResponse.fromJson(response) ?: SpaceExtensionSaveUserSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 3.
     */
    override suspend fun mGetUserSetting(
        req: SpaceExtensionMGetUserSettingRequest,
    ): Result<SpaceExtensionMGetUserSettingResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[3], req.toJson())
            SpaceExtensionMGetUserSettingResponse.fromJson(response) ?: SpaceExtensionMGetUserSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 4. Callers cannot tell a real empty reply from a parse miss, because both give a
     * default response.
     */
    override suspend fun revokeExtensionAuth(
        req: SpaceExtensionRevokeExtensionAuthRequest,
    ): Result<SpaceExtensionRevokeExtensionAuthResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[4], req.toJson())
            SpaceExtensionRevokeExtensionAuthResponse.fromJson(response) ?: SpaceExtensionRevokeExtensionAuthResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 5.
     */
    override suspend fun saveCustomMCPConfig(
        req: SpaceExtensionSaveCustomMCPConfigRequest,
    ): Result<SpaceExtensionSaveCustomMCPConfigResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[5], req.toJson())
            SpaceExtensionSaveCustomMCPConfigResponse.fromJson(response) ?: SpaceExtensionSaveCustomMCPConfigResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getCustomMCPConfig(
        req: SpaceExtensionGetCustomMCPConfigRequest,
    ): Result<SpaceExtensionGetCustomMCPConfigResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[6], req.toJson())
            SpaceExtensionGetCustomMCPConfigResponse.fromJson(response) ?: SpaceExtensionGetCustomMCPConfigResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 7.
     */
    override suspend fun updateUserPreferExtension(
        req: SpaceExtensionUpdateUserPreferExtensionRequest,
    ): Result<SpaceExtensionUpdateUserPreferExtensionResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[7], req.toJson())
            SpaceExtensionUpdateUserPreferExtensionResponse.fromJson(response) ?: SpaceExtensionUpdateUserPreferExtensionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 8, the last entry used. Coroutine cancellation is rethrown here as in every method, so
     * a cancelled scope never sees a failed Result.
     */
    override suspend fun getUserPreferExtension(
        req: SpaceExtensionGetUserPreferExtensionRequest,
    ): Result<SpaceExtensionGetUserPreferExtensionResponse> {
        return runCatching {
            val response = execute(McpExtensionMobileApiContract.endpoints[8], req.toJson())
            SpaceExtensionGetUserPreferExtensionResponse.fromJson(response) ?: SpaceExtensionGetUserPreferExtensionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
