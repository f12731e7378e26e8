/*
 * Holds one page of listed entries along with next_cursor and has_more values, and converts it to
 * and from a JSON object. On input, each element of items passes through readObject and is then
 * parsed by the item's own fromJson.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationV35ListConversationV35Data(
    val items: List<ConversationV35ConversationV35Item>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    /**
     * The keys written here must stay identical to the ones fromJson reads, so the page data keeps
     * its fields when it is written and read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore)
    )

    companion object {
        // Returns null only when the whole object is null, and otherwise reads each of the three
        // fields on its own.
        fun fromJson(json: BamValue.ObjectValue?): ConversationV35ListConversationV35Data? {
            if (json == null) {
                return null
            }
            // The arguments are positional and follow the constructor order of items, then
            // next_cursor, then has_more.
            return ConversationV35ListConversationV35Data(
                readList(json.fields["items"]) { readObject(it) { v -> ConversationV35ConversationV35Item.fromJson(v) } },
                readString(json.fields["next_cursor"]),
                readBoolean(json.fields["has_more"])
            )
        }
    }
}
