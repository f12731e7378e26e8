/*
 * Declares the calls for listing and inspecting space extensions, saving and reading user settings
 * and custom MCP configs, revoking authorization and managing preferred extensions. Each method is
 * a suspend function that takes one request object and returns its paired response type wrapped in
 * Result, so it must be called from a coroutine and the caller checks the Result for failure.
 */
package com.elroren.api.mcp_extension_mobile

/**
 * Every method name here reappears as the first string of exactly one entry in
 * McpExtensionMobileApiContract.endpoints, nine in each.
 */
public interface McpExtensionMobileApi {
  public suspend fun extensionList(req: SpaceExtensionExtensionListRequest): Result<SpaceExtensionExtensionListResponse>

  public suspend fun extensionDetail(req: SpaceExtensionExtensionDetailRequest):
      Result<SpaceExtensionExtensionDetailResponse>

  public suspend fun saveUserSetting(req: SpaceExtensionSaveUserSettingRequest):
      Result<SpaceExtensionSaveUserSettingResponse>

  public suspend fun mGetUserSetting(req: SpaceExtensionMGetUserSettingRequest):
      Result<SpaceExtensionMGetUserSettingResponse>

  public suspend fun revokeExtensionAuth(req: SpaceExtensionRevokeExtensionAuthRequest):
      Result<SpaceExtensionRevokeExtensionAuthResponse>

  public suspend fun saveCustomMCPConfig(req: SpaceExtensionSaveCustomMCPConfigRequest):
      Result<SpaceExtensionSaveCustomMCPConfigResponse>

  public suspend fun getCustomMCPConfig(req: SpaceExtensionGetCustomMCPConfigRequest):
      Result<SpaceExtensionGetCustomMCPConfigResponse>

  public suspend fun updateUserPreferExtension(req: SpaceExtensionUpdateUserPreferExtensionRequest):
      Result<SpaceExtensionUpdateUserPreferExtensionResponse>

  public suspend fun getUserPreferExtension(req: SpaceExtensionGetUserPreferExtensionRequest):
      Result<SpaceExtensionGetUserPreferExtensionResponse>
}
