/*
 * Holds a request made of an event id, an event version id, a session id and an is_moment flag,
 * and converts it to and from a BamValue object. Each property maps to a snake_case key, for
 * example eventVersionId to "event_version_id". fromJson reads the same four keys that toJson
 * writes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ApiOldDisinterestFeedbackRequest(
    val eventId: String? = null,
    val eventVersionId: String? = null,
    val sessionId: String? = null,
    val isMoment: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
        "event_version_id" to bamValueOrNull(eventVersionId),
        "session_id" to bamValueOrNull(sessionId),
        "is_moment" to bamValueOrNull(isMoment),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldDisinterestFeedbackRequest? = if (json ==
            null
        ) {
            null
        } else {
            // Arguments are positional, so they must follow the constructor order: eventId,
            // eventVersionId, sessionId, isMoment. Swapping the three string reads would still
            // compile.
            ApiOldDisinterestFeedbackRequest(
                readString(json.fields["event_id"]),
                readString(json.fields["event_version_id"]),
                readString(json.fields["session_id"]),
                readBoolean(json.fields["is_moment"]),
            )
        }
    }
}
