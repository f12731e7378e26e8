/*
 * Maps a like-feedback request to and from a BamValue object with three fields: an operation type,
 * the list of event ids it applies to, and a session id. Reading the operation type is handed to
 * EventsLikeOperateType.fromJson, which receives the raw field value rather than a value already
 * read by a helper.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiOldLikeFeedBackRequest(
    val operateType: EventsLikeOperateType? = null,
    val operateEventIds: List<String>? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operate_type" to bamValueOrNull(operateType),
        "operate_event_ids" to bamValueOrNull(operateEventIds),
        "session_id" to bamValueOrNull(sessionId),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldLikeFeedBackRequest? {
            val obj = element ?: return null
            // readList converts each element of operate_event_ids one by one with readString.
            return ApiOldLikeFeedBackRequest(
                operateType = EventsLikeOperateType.fromJson(obj.fields["operate_type"]),
                operateEventIds = obj.fields["operate_event_ids"].readList { it.readString() },
                sessionId = obj.fields["session_id"].readString(),
            )
        }
    }
}
