/*
 * Holds one page of posts, a flag saying whether more pages exist, and a cursor for paging. It
 * converts this to and from a BAM object under the keys post_list, has_more and cursor, and toJson
 * and fromJson use the same key names.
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

data class PublicApiGetPostListData(
    val postList: List<PublicApiPackPostInfo>? = null,
    val hasMore: Boolean? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "post_list" to bamValueOrNull(postList),
            "has_more" to bamValueOrNull(hasMore),
            "cursor" to bamValueOrNull(cursor)
        )

    companion object {
        // Returns null only when json is null. post_list goes through readList, each element is
        // unwrapped by readObject, and each post is decoded by PublicApiPackPostInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostListData? {
            val value = json ?: return null
            return PublicApiGetPostListData(
                postList = readList(value.fields["post_list"], { elem -> readObject(elem) { json -> PublicApiPackPostInfo.fromJson(json) } }),
                hasMore = readBoolean(value.fields["has_more"]),
                cursor = readString(value.fields["cursor"])
            )
        }
    }
}
