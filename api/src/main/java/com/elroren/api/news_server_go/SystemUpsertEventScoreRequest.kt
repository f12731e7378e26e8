/*
 * Models the body of an event-score upsert. toJson writes the four nullable fields under
 * snake_case keys, and fromJson reads the same keys back, so a renamed key must change in both
 * places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SystemUpsertEventScoreRequest(
    val eventUuid: String? = null,
    val releaseTime: String? = null,
    val value: String? = null,
    val scoreType: String? = null,
) : BamJsonSerializable {
    // release_time is held as a string but sent as an int64 number
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_uuid" to bamValueOrNull(eventUuid),
        "release_time" to bamInt64NumberOrNull(releaseTime),
        "value" to bamValueOrNull(value),
        "score_type" to bamValueOrNull(scoreType),
    )

    companion object {
        // A null object gives null through the safe call. Otherwise each field is read from its
        // own key, and release_time is read back through readInt64 into the String field.
        fun fromJson(json: BamValue.ObjectValue?): SystemUpsertEventScoreRequest? = json?.let {
            SystemUpsertEventScoreRequest(
                eventUuid = readString(it.fields["event_uuid"]),
                releaseTime = readInt64(it.fields["release_time"]),
                value = readString(it.fields["value"]),
                scoreType = readString(it.fields["score_type"]),
            )
        }
    }
}
