/*
 * Carries one property as a type and value string pair, written to and read from a BAM object
 * under the snake_case keys property_type and property_value.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventsEventProperty(
    val propertyType: String? = null,
    val propertyValue: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to those read in fromJson, or a property will not survive a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "property_type" to bamValueOrNull(propertyType),
        "property_value" to bamValueOrNull(propertyValue),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsEventProperty? {
            // Only a null object yields null; otherwise a property is always built, with each
            // field read from its own key.
            if (json == null) return null
            return EventsEventProperty(
                propertyType = json.fields["property_type"].readString(),
                propertyValue = json.fields["property_value"].readString(),
            )
        }
    }
}
