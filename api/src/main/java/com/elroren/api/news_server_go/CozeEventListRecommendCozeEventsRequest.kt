/*
 * Holds a request with a list of displayed event id strings and a numeric load count, and converts
 * it to and from a BamValue object. toJson and fromJson use the same two snake_case keys, so a
 * value written by one can be read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeEventListRecommendCozeEventsRequest(
    val displayedEventIds: List<String>? = null,
    val loadCount: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "displayed_event_ids" to bamValueOrNull(displayedEventIds),
            "load_count" to bamValueOrNull(loadCount)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventListRecommendCozeEventsRequest? {
            if (json == null) return null
            // Each list element is passed through readString, so displayed_event_ids is read back
            // as the list of strings that toJson writes.
            return CozeEventListRecommendCozeEventsRequest(
                displayedEventIds = readList(json.fields["displayed_event_ids"]) { i -> readString(i) },
                loadCount = readDouble(json.fields["load_count"])
            )
        }
    }
}
