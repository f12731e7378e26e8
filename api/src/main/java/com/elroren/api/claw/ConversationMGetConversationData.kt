/*
 * Carries the conversations returned by a multi-get call and converts them to and from a BAM
 * object under the single key conversations.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ConversationMGetConversationData(
    val conversations: List<ConversationConversationItem>? = null, 
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversations" to bamValueOrNull(conversations), 
    )

    companion object {
        // Returns null only for a null input. Otherwise each element is parsed by
        // ConversationConversationItem.fromJson, not the V35 item type that the list page uses.
        fun fromJson(json: BamValue.ObjectValue?): ConversationMGetConversationData? {
            if (json == null) {
                return null
            }
            return ConversationMGetConversationData(
                conversations = readList(json.fields["conversations"]) { readObject(it, ConversationConversationItem.Companion::fromJson) }, 
            )
        }
    }
}
