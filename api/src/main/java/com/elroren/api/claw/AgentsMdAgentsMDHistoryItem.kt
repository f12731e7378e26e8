/*
 * Represents one history entry, with its ids, title, description, status, creation and update
 * times and sending project member, and converts it to and from a JSON object. toJson and fromJson
 * share the same snake_case keys. Status goes through its enum's fromJson on the raw field, and
 * sender goes through readObject and CommonProjectMember.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdAgentsMDHistoryItem(
    val historyId: String? = null,
    val messageId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val status: AgentsMdAgentsMDHistoryStatus? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val sender: CommonProjectMember? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "history_id" to bamInt64NumberOrNull(historyId),
        "message_id" to bamValueOrNull(messageId),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "status" to bamValueOrNull(status),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "sender" to bamValueOrNull(sender)
    )

    companion object {
        // A null object gives a null item rather than one whose fields are all empty.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdAgentsMDHistoryItem? = json?.let {
            AgentsMdAgentsMDHistoryItem(
                historyId = readInt64(it.fields["history_id"]),
                messageId = readString(it.fields["message_id"]),
                title = readString(it.fields["title"]),
                description = readString(it.fields["description"]),
                status = AgentsMdAgentsMDHistoryStatus.fromJson(it.fields["status"]),
                createdAt = readInt64(it.fields["created_at"]),
                updatedAt = readInt64(it.fields["updated_at"]),
                sender = readObject(it.fields["sender"]) { value -> CommonProjectMember.fromJson(value) }
            )
        }
    }
}
