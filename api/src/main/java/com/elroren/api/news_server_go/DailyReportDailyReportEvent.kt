/*
 * Maps a daily report event between Kotlin properties and a BamValue object: toJson writes, and
 * the companion fromJson reads, the same four snake_case keys. Title and brief are lists of
 * I18nI18N entries, and covers is a list of EventsCover entries. Each element is decoded through
 * its own type's fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DailyReportDailyReportEvent(
    val eventId: String? = null,
    val title: List<I18nI18N>? = null,
    val brief: List<I18nI18N>? = null,
    val covers: List<EventsCover>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
        "title" to bamValueOrNull(title),
        "brief" to bamValueOrNull(brief),
        "covers" to bamValueOrNull(covers)
    )

    companion object {
        // The result is null exactly when json is null. Each list element goes through readObject
        // before being handed to its type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DailyReportDailyReportEvent? =
            json?.let { obj -> DailyReportDailyReportEvent(
            eventId = readString(obj.fields["event_id"]),
            title = readList(obj.fields["title"]) { arr -> readObject(arr) { value -> I18nI18N.fromJson(value) } },
            brief = readList(obj.fields["brief"]) { arr -> readObject(arr) { value -> I18nI18N.fromJson(value) } },
            covers = readList(obj.fields["covers"]) { arr -> readObject(arr) { value -> EventsCover.fromJson(value) } }
        ) }
    }
}
