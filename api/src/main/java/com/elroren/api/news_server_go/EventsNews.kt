/*
 * Converts one news item between this data class and a BamValue object. fromJson reads the keys
 * that toJson writes and hands the nested source object to EventsSourceInfo.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsNews(
    val id: String? = null,
    val title: String? = null,
    val link: String? = null,
    val source: EventsSourceInfo? = null,
    val releaseTime: String? = null,
    val uuid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamInt64NumberOrNull(id),
            "title" to bamValueOrNull(title),
            "link" to bamValueOrNull(link),
            "source" to bamValueOrNull(source),
            "release_time" to bamInt64NumberOrNull(releaseTime),
            "uuid" to bamValueOrNull(uuid),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsNews? {
            if (json == null) return null
            return EventsNews(
                id = readInt64(json.fields["id"]),
                title = readString(json.fields["title"]),
                link = readString(json.fields["link"]),
                source = readObject(json.fields["source"]) { EventsSourceInfo.fromJson(it) },
                releaseTime = readInt64(json.fields["release_time"]),
                uuid = readString(json.fields["uuid"]),
            )
        }
    }
}
