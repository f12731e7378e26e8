/*
 * Holds a reply made of a numeric code, a message and a list of CozeEventCozeEventBasic entries.
 * It converts to and from a BamValue object under the keys code, message and event_list, and each
 * list entry is parsed through its own type.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeV25GetCozeDailyReportResponse(
    val code: Double? = null,
    val message: String? = null,
    val eventList: List<CozeEventCozeEventBasic>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "event_list" to bamValueOrNull(eventList),
    )

    companion object {
        // Each event_list item goes through readObject, which hands it to
        // CozeEventCozeEventBasic.fromJson; returns null only when json itself is null.
        fun fromJson(json: BamValue.ObjectValue?): CozeV25GetCozeDailyReportResponse? {
            if (json == null) return null
            return CozeV25GetCozeDailyReportResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                eventList = readList(json.fields["event_list"]) { item -> readObject(item) { value -> CozeEventCozeEventBasic.fromJson(value) } },
            )
        }
    }
}
