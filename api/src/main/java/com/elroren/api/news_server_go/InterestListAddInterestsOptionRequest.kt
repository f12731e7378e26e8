/*
 * Carries a single event UUID string under the key event_uuid, converting both ways with the same
 * key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class InterestListAddInterestsOptionRequest(
    val eventUuid: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject("event_uuid" to bamValueOrNull(eventUuid))

    companion object {
        // A null json object yields null instead of a request with a null eventUuid, letting
        // callers tell absent input from an empty field.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            InterestListAddInterestsOptionRequest(
                eventUuid = readString(json.fields["event_uuid"])
            )
        }
    }
}
