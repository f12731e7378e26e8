/*
 * Models one page of a member listing: a list of PlaygroundMemberInfo items, a next cursor string,
 * a has-more flag and a total. toJson writes these under snake_case keys and fromJson reads them
 * back. Each list element is built through readObject and PlaygroundMemberInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPublishMemberData(
    val memberInfoList: List<PlaygroundMemberInfo>? = null,
    val nextCursorId: String? = null,
    val hasMore: Boolean? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * total stays a String in Kotlin, yet it is written with bamInt64NumberOrNull rather than
     * bamValueOrNull, so on the wire it is an int64 number. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "member_info_list" to bamValueOrNull(memberInfoList),
        "next_cursor_id" to bamValueOrNull(nextCursorId),
        "has_more" to bamValueOrNull(hasMore),
        "total" to bamInt64NumberOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishMemberData? {
            json ?: return null
            return PlaygroundPublishMemberData(
                readList(json.fields["member_info_list"]) { element ->
                    readObject(element) { item -> PlaygroundMemberInfo.fromJson(item) }
                },
                readString(json.fields["next_cursor_id"]),
                readBoolean(json.fields["has_more"]),
                readInt64(json.fields["total"])
            )
        }
    }
}
