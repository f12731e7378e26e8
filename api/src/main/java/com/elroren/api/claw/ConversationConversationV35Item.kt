/*
 * Holds an object-type tag next to optional workspace and conversation payloads and maps them to
 * and from a BamValue object under the keys object_type, workspace and conversation, which toJson
 * and fromJson must keep in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ConversationConversationV35Item(
    val objectType: ConversationConversationV35ObjectType? = null,
    val workspace: ConversationWorkspaceItem? = null,
    val conversation: ConversationConversationItem? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "object_type" to bamValueOrNull(objectType),
            "workspace" to bamValueOrNull(workspace),
            "conversation" to bamValueOrNull(conversation)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationConversationV35Item? {
            if (json == null) {
                return null
            }
            // Each field is decoded independently from its own key, and nothing here checks that
            // the tag agrees with which payload is present.
            return ConversationConversationV35Item(
                objectType = ConversationConversationV35ObjectType.fromJson(json.fields["object_type"]),
                workspace = readObject(json.fields["workspace"]) { ConversationWorkspaceItem.fromJson(it) },
                conversation = readObject(json.fields["conversation"]) { ConversationConversationItem.fromJson(it) }
            )
        }
    }
}
