/*
 * Carries the paging parameters of a notice list request and converts them to and from the api's
 * object form. toJson and fromJson share the keys cursor, count and notice_rank_type. The rank
 * type is handled by PlaygroundNoticeRankType in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * One page of notices: count notices from cursor on, all of them or only the unread ones.
 */
data class PlaygroundGetNoticeListRequest(
    val cursor: String? = null,
    val count: Double? = null,
    val noticeRankType: PlaygroundNoticeRankType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cursor" to bamValueOrNull(cursor),
            "count" to bamValueOrNull(count),
            "notice_rank_type" to bamValueOrNull(noticeRankType)
        )

    companion object {
        // A null json yields a null request. notice_rank_type is passed as a raw value to
        // PlaygroundNoticeRankType.fromJson, which decides how to read it.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetNoticeListRequest? =
            json?.run {
                PlaygroundGetNoticeListRequest(
                    cursor = readString(fields["cursor"]),
                    count = readDouble(fields["count"]),
                    noticeRankType = PlaygroundNoticeRankType.fromJson(fields["notice_rank_type"])
                )
            }
    }
}
