/*
 * Carries a project identifier and a conversation identifier, both optional strings, and maps them
 * to and from the project_id and conversation_id keys of a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ChatMessageStatusRequest(
    public val projectId: String? = null,
    public val conversationId: String? = null
) : BamJsonSerializable {
    public companion object {
        /**
         * A null json gives null; otherwise both fields are read as strings, and toJson writes
         * them back under the same two keys.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageStatusRequest? = json?.let {
            ChatMessageStatusRequest(
                    projectId = readString(it.fields["project_id"]),
                    conversationId = readString(it.fields["conversation_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull()
    )
}
