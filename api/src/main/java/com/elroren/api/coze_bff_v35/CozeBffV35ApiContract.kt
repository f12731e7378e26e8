/*
 * Lists the endpoint descriptors that the adapter picks by position, so listConversationV35 must
 * stay at index 0.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamEndpoint

object CozeBffV35ApiContract {
  val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint("listConversationV35", "/api/bff/conversation/list_v35", "POST", emptySet(), setOf("is_pin", "is_project", "limit", "cursor", "enterprise_id", "is_multi_conversation", "project_types", "workspace_id")),
  )
}
