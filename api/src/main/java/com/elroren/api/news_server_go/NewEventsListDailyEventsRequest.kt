/*
 * Wraps an optional date string for a daily-events request and converts it to and from a BamValue
 * object under the single key "date".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class NewEventsListDailyEventsRequest(
    val date: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to date.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null object; an absent "date" key reaches readString as a null
        // map lookup.
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListDailyEventsRequest? {
            if (json == null) {
                return null
            }
            return NewEventsListDailyEventsRequest(
                date = json.fields["date"].readString(),
            )
        }
    }
}
