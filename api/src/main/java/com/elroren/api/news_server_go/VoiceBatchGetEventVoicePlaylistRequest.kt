/*
 * Builds the request body that fetches voice playlists for several events at once, along with a
 * language, a daily type and a date. It also parses the same shape back, because toJson and
 * fromJson share the four snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class VoiceBatchGetEventVoicePlaylistRequest(
    public val eventIds: List<String>? = null,
    public val lang: String? = null,
    public val dailyType: NewEventsDailyType? = null,
    public val date: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_ids" to bamValueOrNull(eventIds),
        "lang" to bamValueOrNull(lang),
        "daily_type" to bamValueOrNull(dailyType),
        "date" to bamValueOrNull(date),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VoiceBatchGetEventVoicePlaylistRequest? = json?.let { VoiceBatchGetEventVoicePlaylistRequest(
            eventIds = readList(it.fields["event_ids"]) { value -> readString(value) },
            lang = readString(it.fields["lang"]),
            dailyType = NewEventsDailyType.fromJson(it.fields["daily_type"]),
            date = readString(it.fields["date"]),
        ) }
    }
}
