/*
 * Holds one page of top posts plus a total count. fromJson passes each element of the posts list
 * through readObject into AdminApiTopPost.fromJson, so element decoding stays in that type, and
 * toJson writes the list and total under the same keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AdminApiGetTopPostListData(
    public val posts: List<AdminApiTopPost>? = null,
    public val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "posts" to bamValueOrNull(posts),
        "total" to bamValueOrNull(total),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetTopPostListData? = json?.let {
            AdminApiGetTopPostListData(
                posts = readList(it.fields["posts"]) { element ->
                    readObject(element) { value -> AdminApiTopPost.fromJson(value) }
                },
                total = readDouble(it.fields["total"])
            )
        }
    }
}
