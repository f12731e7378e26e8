/*
 * Holds one page of pack comments with a has-more flag and a cursor, serialised to and from a
 * BamValue object under the keys comment_list, has_more and cursor. Nested comments are handled by
 * PublicApiPackCommentInfo when reading.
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

public data class PublicApiGetCommentListData(
    public val commentList: List<PublicApiPackCommentInfo>? = null,
    public val hasMore: Boolean? = null,
    public val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "comment_list" to bamValueOrNull(commentList),
            "has_more" to bamValueOrNull(hasMore),
            "cursor" to bamValueOrNull(cursor),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCommentListData? {
            // A null json returns null at once, before any field lookup.
            if (json == null) {
                return null
            }
            return PublicApiGetCommentListData(
                commentList = readList(json.fields["comment_list"]) { value ->
                    readObject(value) { value ->
                        PublicApiPackCommentInfo.fromJson(value)
                    }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }
}
