/*
 * Holds a response with a list of recommended event items, a has-more flag, a session id, and a
 * numeric code and message, and converts it to and from a BamValue object. fromJson reads the keys
 * that toJson writes and builds each event element through CozeEventCozeRecommendItem.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventListRecommendCozeEventsResponse(
    val events: List<CozeEventCozeRecommendItem>? = null,
    val hasMore: Boolean? = null,
    val sessionId: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The events list is passed whole to bamValueOrNull, while fromJson reads each element
        // back as an object, so the item type's serialized form is what round-trips.
        return bamObject(
            "events" to bamValueOrNull(events),
            "has_more" to bamValueOrNull(hasMore),
            "session_id" to bamValueOrNull(sessionId),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventListRecommendCozeEventsResponse? {
            if (json == null) return null
            // A null object gives null. Otherwise each field is read from its own key, so a change
            // to one key name here must also be made in toJson.
            return CozeEventListRecommendCozeEventsResponse(
                events = readList(json.fields["events"]) { i -> readObject(i) { CozeEventCozeRecommendItem.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                sessionId = readString(json.fields["session_id"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
