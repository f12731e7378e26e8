/*
 * Describes, as plain data, the HTTP routes behind McpExtensionApi: one BamEndpoint per interface
 * method, in the same order and with the same name. Each path is /api/space_extension/ followed by
 * the method name in snake_case, so mGetUserSetting becomes mget_user_setting and
 * saveCustomMCPConfig becomes save_custom_mcp_config. Body keys are the snake_case JSON names
 * rather than the camelCase Kotlin properties, so extensionId travels as extension_id.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamEndpoint

/**
 * Because this is a Kotlin object, endpoints is built once, on first access, and every reader
 * shares it; listOf makes it a read-only list. A method added to McpExtensionApi needs a matching
 * entry here, whose name equals the method name and whose bodyKeys equal the keys that its
 * request's toJson writes.
 */
object McpExtensionApiContract {
    /**
     * Every route is POST with an empty queryKeys set. bodyKeys lists the request's JSON
     * keys, e.g. "extension_id" as written by SpaceExtensionExtensionDetailRequest.toJson, so a
     * renamed key must change in both places. getCustomMCPConfig takes no parameters, hence
     * emptySet().
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "extensionList",
            path = "/api/space_extension/extension_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scope", "category", "query", "page", "size", "install_status"),
        ),
        BamEndpoint(
            name = "extensionDetail",
            path = "/api/space_extension/extension_detail",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("extension_id"),
        ),
        BamEndpoint(
            name = "saveUserSetting",
            path = "/api/space_extension/save_user_setting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("extension_id", "user_setting"),
        ),
        BamEndpoint(
            name = "mGetUserSetting",
            path = "/api/space_extension/mget_user_setting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("extension_ids"),
        ),
        BamEndpoint(
            name = "revokeExtensionAuth",
            path = "/api/space_extension/revoke_extension_auth",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("extension_id", "entity_id"),
        ),
        BamEndpoint(
            name = "saveCustomMCPConfig",
            path = "/api/space_extension/save_custom_mcp_config",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("config"),
        ),
        BamEndpoint(
            name = "getCustomMCPConfig",
            path = "/api/space_extension/get_custom_mcp_config",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet(),
        ),
        BamEndpoint(
            name = "updateUserPreferExtension",
            path = "/api/space_extension/update_user_prefer_extension",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("extension_id", "operation"),
        ),
        BamEndpoint(
            name = "getUserPreferExtension",
            path = "/api/space_extension/get_user_prefer_extension",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("page", "size", "filter_enable_status"),
        ),
    )
}
