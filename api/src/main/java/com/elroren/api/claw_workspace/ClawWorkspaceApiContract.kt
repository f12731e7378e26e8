/*
 * Describes the eight claw workspace endpoints as BamEndpoint entries, each a POST with an empty
 * queryKeys set, so every parameter goes in the JSON body under the listed snake_case keys. Code
 * that indexes this list, as ClawRatingApiAdapter does with its own contract, has to follow this
 * order rather than the interface's.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamEndpoint

/**
 * Holds only static data; because body keys are sets, their order carries no meaning.
 */
object ClawWorkspaceApiContract {
    /**
     * Each entry's index identifies it for positional lookups, so adding new endpoints at the end
     * keeps existing indexes stable.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
        name = "operateSession",
        path = "/api/coze_claw/session/operate",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("session_id", "operate_type", "conversation_id"),
    ),
    BamEndpoint(
        name = "createProject",
        path = "/api/coze_claw/project/create",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("claw_ids", "name", "source_message_ids", "source_msg_id", "sub_type", "hardware_device_id", "local_path", "workspace_id", "volume_id", "prefix_path", "volume_name"),
    ),
    BamEndpoint(
        name = "listConversation",
        path = "/api/coze_claw/conversation/list",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("type", "is_pin", "limit", "offset", "sub_type", "top_claw_id"),
    ),
    BamEndpoint(
        name = "deleteWorkspace",
        path = "/api/coze_claw/workspace/delete",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("workspace_id"),
    ),
    BamEndpoint(
        name = "updateWorkspace",
        path = "/api/coze_claw/workspace/update",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("workspace_id", "name", "description"),
    ),
    BamEndpoint(
        name = "operateWorkspace",
        path = "/api/coze_claw/workspace/operate",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("workspace_id", "operation"),
    ),
    BamEndpoint(
        name = "createWorkspace",
        path = "/api/coze_claw/workspace/create",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("name", "description", "sub_type", "hardware_device_id", "local_path", "volume_id", "prefix_path", "volume_name"),
    ),
    BamEndpoint(
        name = "leaveWorkspace",
        path = "/api/coze_claw/workspace/leave",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("workspace_id"),
    )
    )
}
