/*
 * Holds one page of a meeting list: the meetings, a cursor for the next page, and whether more
 * pages remain. Both directions use the snake_case keys next_cursor and has_more, and each list
 * entry is decoded through ListenMeeting.fromJson.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenListMeetingsData(
    val meetings: List<ListenMeeting>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meetings" to bamValueOrNull(meetings),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenListMeetingsData? = json?.let {
            ListenListMeetingsData(
                meetings = readList(json.fields["meetings"]) {
                    readObject(it) { ListenMeeting.fromJson(it) }
                },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
