/*
 * Wraps one optional event id for a suggested-question request. The id is written to and read from
 * the "event_id" key of a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeEventGetEventSuggestQuestionRequest(
    public val eventId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null. Every property defaults to null, so a request can also be
        // built with no id.
        public fun fromJson(json: BamValue.ObjectValue?): CozeEventGetEventSuggestQuestionRequest? = json?.let { value ->
            CozeEventGetEventSuggestQuestionRequest(
                eventId = value.fields["event_id"].readString(),
            )
        }
    }
}
