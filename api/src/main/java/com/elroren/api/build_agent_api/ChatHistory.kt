/*
 * Holds one chat history entry, a role plus optional user and assistant payloads, serialized to
 * and from a BamValue object under the keys role, user and assistant.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ChatHistory(
    val role: ChatRoleType? = null,
    val user: ChatUserHistory? = null,
    val assistant: ChatAssistantHistory? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "role" to bamValueOrNull(role),
        "user" to bamValueOrNull(user),
        "assistant" to bamValueOrNull(assistant),
    )

    companion object {
        // role is passed raw to ChatRoleType.fromJson, while user and assistant are first
        // unwrapped with readObject. The method returns null only when the given object is null.
        fun fromJson(json: BamValue.ObjectValue?): ChatHistory? = if (json == null) null else ChatHistory(
            role = ChatRoleType.fromJson(json.fields["role"]),
            user = readObject(json.fields["user"]) { ChatUserHistory.fromJson(it) },
            assistant = readObject(json.fields["assistant"]) { ChatAssistantHistory.fromJson(it) },
        )
    }
}
