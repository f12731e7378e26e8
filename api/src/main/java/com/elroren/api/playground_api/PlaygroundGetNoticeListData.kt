/*
 * Holds one page of notices and converts it to and from the api's object form. toJson writes each
 * property under a snake_case key through bamValueOrNull. fromJson reads the same keys back and
 * builds each notice through PlaygroundNotice.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * One page of notices; nextCursor is the cursor of the next page while hasMore holds.
 */
data class PlaygroundGetNoticeListData(
    val noticeList: List<PlaygroundNotice>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "notice_list" to bamValueOrNull(noticeList),
            "next_cursor" to bamValueOrNull(nextCursor),
            "has_more" to bamValueOrNull(hasMore)
        )

    companion object {
        // A null json gives a null result, not an empty page with every field left null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetNoticeListData? =
            json?.run {
                // Each notice_list item goes through readObject before PlaygroundNotice.fromJson
                // receives it.
                PlaygroundGetNoticeListData(
                    noticeList = readList(fields["notice_list"]) { item -> readObject(item) { PlaygroundNotice.fromJson(it) } },
                    nextCursor = readString(fields["next_cursor"]),
                    hasMore = readBoolean(fields["has_more"])
                )
            }
    }
}
