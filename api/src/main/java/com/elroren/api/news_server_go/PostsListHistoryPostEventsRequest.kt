/*
 * Holds the paging and filter parameters of a history post-events request and converts them to and
 * from a BamValue object. toJson writes each property under a snake_case key, and fromJson reads
 * the same keys back, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PostsListHistoryPostEventsRequest(
    val cursor: String? = null,
    val limit: Double? = null,
    val tab: String? = null,
    val feSessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "limit" to bamValueOrNull(limit),
        "tab" to bamValueOrNull(tab),
        "fe_session_id" to bamValueOrNull(feSessionId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsListHistoryPostEventsRequest? {
            // A null object gives a null request rather than a request with every field unset.
            if (json == null) return null
            return PostsListHistoryPostEventsRequest(
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
                tab = readString(json.fields["tab"]),
                feSessionId = readString(json.fields["fe_session_id"]),
            )
        }
    }
}
