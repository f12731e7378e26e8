/*
 * Holds one page of conversation items together with next_offset and has_more, and converts it to
 * and from a BamValue object using the same snake_case keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationListConversationData(
    val conversations: List<ConversationConversationItem>? = null,
    val nextOffset: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "conversations" to bamValueOrNull(conversations),
            "next_offset" to bamValueOrNull(nextOffset),
            "has_more" to bamValueOrNull(hasMore)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationData? {
            if (json == null) {
                return null
            }
            // conversations is read as a list, and readObject with
            // ConversationConversationItem.fromJson decodes each element; next_offset stays a
            // String read by readString, and has_more a Boolean read by readBoolean.
            return ConversationListConversationData(
                conversations = readList(json.fields["conversations"]) { item ->
                    readObject(item) { ConversationConversationItem.fromJson(it) }
                },
                nextOffset = readString(json.fields["next_offset"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
