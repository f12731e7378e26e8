/*
 * Wraps a list of events to send and converts it to and from a BamValue object under the single
 * key Events.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FrontierSendEventRequest(
    val events: List<FrontierEvent>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Events" to bamValueOrNull(events),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierSendEventRequest? {
            if (json == null) {
                return null
            }
            // Events are decoded entry by entry through FrontierEvent.fromJson, the same way the
            // pull response decodes its messages.
            return FrontierSendEventRequest(
                events = readList(json.fields["Events"]) { entry -> readObject(entry, FrontierEvent::fromJson) },
            )
        }
    }
}
