/*
 * Describes a paged post-list query filtered by search text, bot and event, and converts it to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PostsListPostRequest(
    val pageSize: String? = null,
    val pageNum: String? = null,
    val search: String? = null,
    val botId: String? = null,
    val eventId: String? = null,
) : BamJsonSerializable {
    /**
     * pageSize and pageNum are Kotlin Strings, yet they are written through bamInt64NumberOrNull
     * and read through readInt64, while search, botId and eventId use the plain helpers, so the
     * two paging fields travel as 64-bit numbers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_size" to bamInt64NumberOrNull(pageSize),
        "page_num" to bamInt64NumberOrNull(pageNum),
        "search" to bamValueOrNull(search),
        "bot_id" to bamValueOrNull(botId),
        "event_id" to bamValueOrNull(eventId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsListPostRequest? {
            // A null object gives a null request; any other object always yields one, even when
            // some keys are absent.
            if (json == null) return null
            return PostsListPostRequest(
                pageSize = readInt64(json.fields["page_size"]),
                pageNum = readInt64(json.fields["page_num"]),
                search = readString(json.fields["search"]),
                botId = readString(json.fields["bot_id"]),
                eventId = readString(json.fields["event_id"]),
            )
        }
    }
}
