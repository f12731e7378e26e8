/*
 * Carries four optional fields: an event uuid, a property type, a property value and a boolean
 * flag. They are mapped to and from a BamValue object whose keys are the snake_case forms of the
 * property names, for example eventUuid becomes "event_uuid". toJson writes all four keys, and
 * fromJson reads the same four.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class NewEventsUpsertEventPropertyRequest(
    val eventUuid: String? = null,
    val propertyType: String? = null,
    val propertyValue: String? = null,
    val ignoreEventUpdate: Boolean? = null,
) : BamJsonSerializable {
    /**
     * All four keys are passed to bamObject even when a field is null, and bamValueOrNull decides
     * how each null is represented.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "event_uuid" to bamValueOrNull(eventUuid),
            "property_type" to bamValueOrNull(propertyType),
            "property_value" to bamValueOrNull(propertyValue),
            "ignore_event_update" to bamValueOrNull(ignoreEventUpdate),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsUpsertEventPropertyRequest? {
            if (json == null) return null
            // The arguments are positional, so their order must follow the constructor's
            // declaration order. Swapping the property_type and property_value reads would still
            // compile but would swap the values.
            return NewEventsUpsertEventPropertyRequest(
                readString(json.fields["event_uuid"]),
                readString(json.fields["property_type"]),
                readString(json.fields["property_value"]),
                readBoolean(json.fields["ignore_event_update"]),
            )
        }
    }
}
