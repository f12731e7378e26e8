/*
 * Holds bot conversation attributes and maps them to and from a BAM object under snake_case keys.
 * toJson and fromJson use the same two keys, so a value written by one can be read back by the
 * other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiBotAttr(
    val conversationSnippets: List<List<String>>? = null,
    val conversations: List<PublicApiConversation>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue =
        bamObject(
            "conversation_snippets" to bamValueOrNull(conversationSnippets),
            "conversations" to bamValueOrNull(conversations),
        )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiBotAttr? {
            if (json == null) return null
            // Snippets are decoded as a list of lists of strings, with one readList nested inside
            // another; each conversation item goes through readObject and
            // PublicApiConversation.fromJson.
            return PublicApiBotAttr(
                conversationSnippets = readList(json.fields["conversation_snippets"]) { item -> readList(item) { readString(it) } },
                conversations = readList(json.fields["conversations"]) { item -> readObject(item) { PublicApiConversation.fromJson(it) } },
            )
        }
    }
}
