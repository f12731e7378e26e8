/*
 * Holds one page of replies as a list of reply entries, a has-more flag and a cursor, convertible
 * to and from a BamValue object. Parsing nests two readers: readList walks the array and
 * readObject turns each element into a PublicApiPackReplyInfo through its fromJson. The flag and
 * cursor are plain values here; nothing in this class interprets them.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetReplyListData(
    val replyInfoList: List<PublicApiPackReplyInfo>? = null,
    val hasMore: Boolean? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "reply_info_list" to bamValueOrNull(replyInfoList),
            "has_more" to bamValueOrNull(hasMore),
            "cursor" to bamValueOrNull(cursor)
        )

    companion object {
        // Each list element goes first to readObject and then to PublicApiPackReplyInfo.fromJson.
        // Every element written by toJson must therefore be an object with the keys that fromJson
        // reads.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetReplyListData? {
            if (json == null) {
                return null
            }
            return PublicApiGetReplyListData(
                readList(json.fields["reply_info_list"]) { value ->
                    readObject(value) { value2 -> PublicApiPackReplyInfo.fromJson(value2) }
                },
                readBoolean(json.fields["has_more"]),
                readString(json.fields["cursor"])
            )
        }
    }
}
