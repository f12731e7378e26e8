/*
 * Carries the event id of an event detail request, written and read under the key event_id in both
 * directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventGetCozeEventDetailRequest(
    val eventId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventGetCozeEventDetailRequest? {
            // A null object or a null field map yields a null request rather than one with a null
            // id.
            val fields = json?.fields ?: return null
            return CozeEventGetCozeEventDetailRequest(
                eventId = fields["event_id"].readString(),
            )
        }
    }
}
