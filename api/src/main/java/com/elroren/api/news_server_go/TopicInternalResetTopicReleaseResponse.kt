/*
 * Holds the reply to a topic release reset and converts it to and from a BamValue object keyed by
 * snake_case names. fromJson returns null for a null object, and a key missing from fields hands
 * null to its reader.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicInternalResetTopicReleaseResponse(
    val newReleaseTime: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_release_time" to bamInt64NumberOrNull(newReleaseTime),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalResetTopicReleaseResponse? = if (json == null) null else TopicInternalResetTopicReleaseResponse(
        newReleaseTime = readInt64(json.fields["new_release_time"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
    )
}
}
