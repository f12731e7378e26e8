/*
 * Groups AI mark entries with trend information and writes both to a BamValue object under ai_mark
 * and trends_info. Reading hands each list element and the trends object to the fromJson of
 * NewEventsAIMarkContent and NewEventsTrendsInfo, so the key layouts in those types decide how the
 * nested data parses.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class NewEventsAIMark(
    val aiMark: List<NewEventsAIMarkContent>? = null,
    val trendsInfo: NewEventsTrendsInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ai_mark" to aiMark.bamValueOrNull(),
        "trends_info" to trendsInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsAIMark? {
            if (json == null) return null
            return NewEventsAIMark(
                aiMark = json.fields["ai_mark"].readList { it.readObject { NewEventsAIMarkContent.fromJson(it) } },
                trendsInfo = json.fields["trends_info"].readObject { NewEventsTrendsInfo.fromJson(it) }
            )
        }
    }
}
