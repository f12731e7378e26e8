/*
 * Holds the endpoint descriptors that CozeBffApiAdapter picks by list index. Each descriptor pairs
 * a method name with a path, an HTTP verb and two sets of field names.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamEndpoint

object CozeBffApiContract {
    /**
     * Order matters because the adapter reads entries 0, 1 and 2 directly, so inserting or
     * reordering entries would send calls to the wrong path.
     */
    val endpoints: List<BamEndpoint> = listOf(
            BamEndpoint(
                "listConversation",
                "/api/bff/conversation/list",
                "GET",
                setOf("type", "is_pin", "limit", "offset", "enterprise_id", "is_multi_conversation", "project_types"),
                setOf(),
            ),
            BamEndpoint(
                "searchConversation",
                "/api/bff/conversation/search",
                "GET",
                setOf("type", "keyword", "limit", "offset", "enterprise_id", "is_multi_conversation", "project_types"),
                setOf(),
            ),
            BamEndpoint(
                "listInviteProject",
                "/api/bff/project/list_invite",
                "GET",
                setOf(),
                setOf(),
            ),
    )
}
