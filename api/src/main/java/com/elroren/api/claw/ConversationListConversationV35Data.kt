/*
 * Holds one page of the conversation list and converts it to and from a BAM object whose keys are
 * snake_case. fromJson reads each key on its own and hands every list element to the item type's
 * fromJson, so nested items are parsed by that type. toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString
import com.elroren.api.readBoolean

data class ConversationListConversationV35Data(
    val items: List<ConversationConversationV35Item>? = null, /** 会话列表 */
    val nextCursor: String? = null, /** 下一页的起始游标 */
    val hasMore: Boolean? = null, /** 是否还有更多数据 */
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items), 
        "next_cursor" to bamValueOrNull(nextCursor), 
        "has_more" to bamValueOrNull(hasMore), 
    )

    companion object {
        // Returns null only when the input is null; otherwise the fields are filled from the
        // per-key readers.
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationV35Data? {
            if (json == null) {
                return null
            }
            return ConversationListConversationV35Data(
                items = readList(json.fields["items"]) { readObject(it, ConversationConversationV35Item.Companion::fromJson) }, 
                nextCursor = readString(json.fields["next_cursor"]), 
                hasMore = readBoolean(json.fields["has_more"]), 
            )
        }
    }
}
