/*
 * Carries a list of conversation items, a next_offset string and a has_more flag, and converts
 * them to and from a BamValue object whose keys are the snake_case forms of the property names.
 */
package com.elroren.api.claw_workspace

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
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversations" to bamValueOrNull(conversations),
        "next_offset" to bamValueOrNull(nextOffset),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // Returns null for a null input; otherwise each field is read from its snake_case key, and
        // each list element goes through readObject so ConversationConversationItem.fromJson
        // builds the item.
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationData? {
          if (json == null) return null
          return ConversationListConversationData(
            conversations = json.fields["conversations"].readList { value -> value.readObject { item -> ConversationConversationItem.fromJson(item) } },
            nextOffset = json.fields["next_offset"].readString(),
            hasMore = json.fields["has_more"].readBoolean(),
          )
        }
    }
}
