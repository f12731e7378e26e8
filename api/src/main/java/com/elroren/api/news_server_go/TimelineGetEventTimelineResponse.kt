/*
 * Holds the timeline lookup reply: a numeric code, a message and a nested timeline under lowercase
 * keys, unlike the capitalized Code and Message of the score response.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TimelineGetEventTimelineResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: TimelineTimeline? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TimelineGetEventTimelineResponse? = json?.let {
            TimelineGetEventTimelineResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { TimelineTimeline.fromJson(it) },
            )
        }
    }
}
