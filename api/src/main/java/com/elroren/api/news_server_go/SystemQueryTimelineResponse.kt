/*
 * Holds the result of a timeline query, a numeric code and a message, and converts them to and
 * from a BAM object. It uses the lowercase keys "timeline_content", "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemQueryTimelineResponse(
    val timelineContent: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "timeline_content" to bamValueOrNull(timelineContent),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemQueryTimelineResponse? {
            // A null object returns null. A non-null object always returns a response, with each
            // field read separately from its own key.
            if (json == null) return null
            return SystemQueryTimelineResponse(
                timelineContent = readString(json.fields["timeline_content"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
