/*
 * Holds one page of recommended events together with paging and session fields: has_more,
 * session_id and session_end. toJson and the companion fromJson map these fields to and from
 * snake_case JSON keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsRecommendListEvent(
    val events: List<EventsEventBasicInfo>? = null,
    val hasMore: Boolean? = null,
    val sessionId: String? = null,
    val sessionEnd: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under the same key that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "events" to bamValueOrNull(events),
        "has_more" to bamValueOrNull(hasMore),
        "session_id" to bamValueOrNull(sessionId),
        "session_end" to bamValueOrNull(sessionEnd),
    )

    companion object {
        // A null object gives null. Events are decoded through EventsEventBasicInfo.fromJson. The
        // two flags are read with readBoolean and the session id with readString, each from its
        // own key.
        fun fromJson(json: BamValue.ObjectValue?): EventsRecommendListEvent? {
            if (json == null) {
                return null
            }
            return EventsRecommendListEvent(
                events = readList(json.fields["events"]) { readObject(it, EventsEventBasicInfo.Companion::fromJson) },
                hasMore = readBoolean(json.fields["has_more"]),
                sessionId = readString(json.fields["session_id"]),
                sessionEnd = readBoolean(json.fields["session_end"]),
            )
        }
    }
}
