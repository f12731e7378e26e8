/*
 * Carries a chat-history query as a BamValue object: project, conversation, and before/after/limit
 * paging values. toJson writes snake_case keys, and fromJson reads the same keys back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ChatGetHistoryRequest(
    val projectId: String? = null,
    val before: String? = null,
    val limit: String? = null,
    val after: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case while the properties are camelCase. Only limit goes through
     * bamInt64NumberOrNull, so it is held here as a String but written with the 64-bit number
     * helper, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "before" to bamValueOrNull(before),
        "limit" to bamInt64NumberOrNull(limit),
        "after" to bamValueOrNull(after),
        "conversation_id" to bamValueOrNull(conversationId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatGetHistoryRequest? = if (json == null) null else ChatGetHistoryRequest(
            projectId = readString(json.fields["project_id"]),
            before = readString(json.fields["before"]),
            limit = readInt64(json.fields["limit"]),
            after = readString(json.fields["after"]),
            conversationId = readString(json.fields["conversation_id"]),
        )
    }
}
