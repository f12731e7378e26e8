/*
 * Holds the event id and brief for a daily report upsert. toJson writes them to a BamValue object
 * under event_id and brief, and fromJson reads them back from those same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DailyReportUpsertDailyReportEvent(
    val eventId: String? = null,
    val brief: List<I18nI18N>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
        "brief" to bamValueOrNull(brief)
    )

    companion object {
        // The result is null only for a null input. Brief elements are decoded one by one through
        // readObject and I18nI18N.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DailyReportUpsertDailyReportEvent? =
            json?.let { obj -> DailyReportUpsertDailyReportEvent(
            eventId = readString(obj.fields["event_id"]),
            brief = readList(obj.fields["brief"]) { arr -> readObject(arr) { value -> I18nI18N.fromJson(value) } }
        ) }
    }
}
