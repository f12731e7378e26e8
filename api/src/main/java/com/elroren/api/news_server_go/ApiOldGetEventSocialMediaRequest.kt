/*
 * Wraps a single event id for the social-media request, written to and read from the JSON key
 * event_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ApiOldGetEventSocialMediaRequest(
    public val eventId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiOldGetEventSocialMediaRequest? {
            // A null JSON object yields null, so callers must handle a missing request rather than
            // receiving one with a null eventId.
            if (json == null) return null
            return ApiOldGetEventSocialMediaRequest(
                eventId = readString(json.fields["event_id"]),
            )
        }
    }
}
