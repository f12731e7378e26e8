/*
 * Carries the query for listing a bot's time-capsule items: an optional bot id, an event-time
 * window given as strings, and page and size kept as Double. toJson writes each property under a
 * snake_case key and fromJson reads the same keys back, so a key renamed in one method must be
 * renamed in the other to keep the round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiTimeCapsuleListItemsRequest(
    val botId: String? = null,
    val startEventTime: String? = null,
    val endEventTime: String? = null,
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(this.botId),
            "start_event_time" to bamValueOrNull(this.startEventTime),
            "end_event_time" to bamValueOrNull(this.endEventTime),
            "page" to bamValueOrNull(this.page),
            "size" to bamValueOrNull(this.size),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Otherwise it reads each key and passes the values to the
         * constructor by position, so their order must match the declaration order.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTimeCapsuleListItemsRequest? {
            if (json == null) return null
            return DeveloperApiTimeCapsuleListItemsRequest(
                readString(json.fields["bot_id"]),
                readString(json.fields["start_event_time"]),
                readString(json.fields["end_event_time"]),
                readDouble(json.fields["page"]),
                readDouble(json.fields["size"]),
            )
        }
    }
}
