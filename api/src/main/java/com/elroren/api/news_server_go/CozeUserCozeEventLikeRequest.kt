/*
 * Converts a like or dislike request for an event to and from a BamValue object. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back. The four Boolean
 * flags are separate nullable fields, and this class enforces no combination among them.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeUserCozeEventLikeRequest(
    val eventUuid: String? = null,
    val like: Boolean? = null,
    val dislike: Boolean? = null,
    val cancelLike: Boolean? = null,
    val cancelDislike: Boolean? = null,
    val sessionId: String? = null,
    val scene: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_uuid" to bamValueOrNull(eventUuid),
        "like" to bamValueOrNull(like),
        "dislike" to bamValueOrNull(dislike),
        "cancel_like" to bamValueOrNull(cancelLike),
        "cancel_dislike" to bamValueOrNull(cancelDislike),
        "session_id" to bamValueOrNull(sessionId),
        "scene" to bamValueOrNull(scene),
    )

    companion object {
        // A null object returns null. Otherwise each key is looked up in fields and read with
        // readString or readBoolean. cancel_like and cancel_dislike map to cancelLike and
        // cancelDislike.
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeEventLikeRequest? = json?.let {
            CozeUserCozeEventLikeRequest(
                eventUuid = it.fields["event_uuid"].readString(),
                like = it.fields["like"].readBoolean(),
                dislike = it.fields["dislike"].readBoolean(),
                cancelLike = it.fields["cancel_like"].readBoolean(),
                cancelDislike = it.fields["cancel_dislike"].readBoolean(),
                sessionId = it.fields["session_id"].readString(),
                scene = it.fields["scene"].readString(),
            )
        }
    }
}
