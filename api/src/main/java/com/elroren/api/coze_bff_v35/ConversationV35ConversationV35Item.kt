/*
 * Holds one listed entry, which has an object-type tag and optional workspace and conversation
 * payloads, and converts it to and from a JSON object with snake_case keys.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ConversationV35ConversationV35Item(
    val objectType: ConversationV35ConversationV35ObjectType? = null,
    val workspace: ConversationV35WorkspaceItem? = null,
    val conversation: ConversationConversationV3? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a value written here would not be found
     * when it is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_type" to bamValueOrNull(objectType),
        "workspace" to bamValueOrNull(workspace),
        "conversation" to bamValueOrNull(conversation)
    )

    companion object {
        // A null object gives a null item, and an object_type that matches no enum entry leaves
        // objectType null.
        fun fromJson(json: BamValue.ObjectValue?): ConversationV35ConversationV35Item? {
            if (json == null) {
                return null
            }
            // The arguments are positional, so their order must follow the constructor: type, then
            // workspace, then conversation.
            return ConversationV35ConversationV35Item(
                ConversationV35ConversationV35ObjectType.fromJson(json.fields["object_type"]),
                readObject(json.fields["workspace"]) { ConversationV35WorkspaceItem.fromJson(it) },
                readObject(json.fields["conversation"]) { ConversationConversationV3.fromJson(it) }
            )
        }
    }
}
