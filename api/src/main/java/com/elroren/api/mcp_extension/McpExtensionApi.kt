/*
 * Declares the client calls for the space-extension service. Each suspend method sends one request
 * object and returns its response wrapped in a Result, so a failure reaches the caller as a value
 * to check. The method names match the endpoint names in McpExtensionApiContract, which gives each
 * call's path and JSON body keys.
 */
package com.elroren.api.mcp_extension

interface McpExtensionApi {
    suspend fun extensionList(req: SpaceExtensionExtensionListRequest): Result<SpaceExtensionExtensionListResponse>

    suspend fun extensionDetail(req: SpaceExtensionExtensionDetailRequest): Result<SpaceExtensionExtensionDetailResponse>

    suspend fun saveUserSetting(req: SpaceExtensionSaveUserSettingRequest): Result<SpaceExtensionSaveUserSettingResponse>

    /**
     * Unlike the single-extension routes, which take extension_id, this route's body key is the
     * plural extension_ids.
     */
    suspend fun mGetUserSetting(req: SpaceExtensionMGetUserSettingRequest): Result<SpaceExtensionMGetUserSettingResponse>

    suspend fun revokeExtensionAuth(req: SpaceExtensionRevokeExtensionAuthRequest): Result<SpaceExtensionRevokeExtensionAuthResponse>

    suspend fun saveCustomMCPConfig(req: SpaceExtensionSaveCustomMCPConfigRequest): Result<SpaceExtensionSaveCustomMCPConfigResponse>

    suspend fun getCustomMCPConfig(req: SpaceExtensionGetCustomMCPConfigRequest): Result<SpaceExtensionGetCustomMCPConfigResponse>

    suspend fun updateUserPreferExtension(req: SpaceExtensionUpdateUserPreferExtensionRequest): Result<SpaceExtensionUpdateUserPreferExtensionResponse>

    suspend fun getUserPreferExtension(req: SpaceExtensionGetUserPreferExtensionRequest): Result<SpaceExtensionGetUserPreferExtensionResponse>
}
