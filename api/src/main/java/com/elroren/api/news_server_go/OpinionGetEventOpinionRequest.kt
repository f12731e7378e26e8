/*
 * Wraps the single event identifier sent when asking for an event's opinions, converting it to and
 * from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpinionGetEventOpinionRequest(
    val eventID: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "EventID" to bamValueOrNull(eventID),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpinionGetEventOpinionRequest? =
            json?.let {
                OpinionGetEventOpinionRequest(
                    eventID = readString(json.fields["EventID"]),
                )
            }
    }
}
