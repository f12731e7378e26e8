/*
 * Converts a request naming a project and a conversation to and from a BAM JSON object. Both ids
 * are optional strings written under snake_case keys, and fromJson reads back the same two keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ChatMessageResultContentRequest(
    val projectId: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {

    /**
     * The keys project_id and conversation_id must stay the same as those read in fromJson so that
     * a toJson then fromJson round trip keeps both ids.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "conversation_id" to bamValueOrNull(conversationId),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageResultContentRequest? {
            // A null object gives a null request rather than one with both ids null.
            if (json == null) return null
            return ChatMessageResultContentRequest(
                projectId = readString(json.fields["project_id"]),
                conversationId = readString(json.fields["conversation_id"]),
            )
        }
    }
}
