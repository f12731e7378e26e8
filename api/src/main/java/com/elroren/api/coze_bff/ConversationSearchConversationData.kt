/*
 * Holds one page of conversation search results with the same shape and keys as
 * ConversationListConversationData: sessions, next_offset and has_more. fromJson reads each
 * sessions entry as an object and converts it with ConversationConversationV3.fromJson, and toJson
 * writes the three keys back through bamValueOrNull. The two classes are separate types, so a key
 * change in one must be repeated in the other to keep them alike.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationSearchConversationData(
    val sessions: List<ConversationConversationV3>? = null,
    val nextOffset: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Null input returns null rather than an empty instance, so callers can tell an absent
         * object from one whose fields are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ConversationSearchConversationData? {
            if (json == null) return null
            return ConversationSearchConversationData(
                sessions = readList(
                    json.fields["sessions"]
                ) { element ->
                    readObject(element) { obj ->
                        ConversationConversationV3.fromJson(obj)
                    }
                },
                nextOffset = readString(json.fields["next_offset"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "sessions" to bamValueOrNull(sessions),
            "next_offset" to bamValueOrNull(nextOffset),
            "has_more" to bamValueOrNull(hasMore),
        )
    }
}
