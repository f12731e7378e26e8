/*
 * Describes each of the nine calls as a BamEndpoint that pairs the method name from
 * McpExtensionMobileApi with a path under /api/space_extension and the verb, which is POST in
 * every entry.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamEndpoint

public object McpExtensionMobileApiContract {
  /**
   * The last set holds snake_case field names, and for extensionDetail it is exactly the
   * extension_id key that SpaceExtensionExtensionDetailRequest.toJson writes. The set before it is
   * empty in every entry, and getCustomMCPConfig lists no field names at all.
   */
  public val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint("extensionList", "/api/space_extension/extension_list", "POST", setOf(), setOf("scope", "category", "query", "page", "size", "install_status")),
    BamEndpoint("extensionDetail", "/api/space_extension/extension_detail", "POST", setOf(), setOf("extension_id")),
    BamEndpoint("saveUserSetting", "/api/space_extension/save_user_setting", "POST", setOf(), setOf("extension_id", "user_setting")),
    BamEndpoint("mGetUserSetting", "/api/space_extension/mget_user_setting", "POST", setOf(), setOf("extension_ids")),
    BamEndpoint("revokeExtensionAuth", "/api/space_extension/revoke_extension_auth", "POST", setOf(), setOf("extension_id", "entity_id")),
    BamEndpoint("saveCustomMCPConfig", "/api/space_extension/save_custom_mcp_config", "POST", setOf(), setOf("config")),
    BamEndpoint("getCustomMCPConfig", "/api/space_extension/get_custom_mcp_config", "POST", setOf(), setOf()),
    BamEndpoint("updateUserPreferExtension", "/api/space_extension/update_user_prefer_extension", "POST", setOf(), setOf("extension_id", "operation")),
    BamEndpoint("getUserPreferExtension", "/api/space_extension/get_user_prefer_extension", "POST", setOf(), setOf("page", "size", "filter_enable_status"))
  )
}
