/*
 * Maps a message reference, made of an ID and a creation time, to and from a BAM object keyed
 * message_id and create_time. Both fields are nullable strings, and toJson passes each one through
 * bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMessageAt(
    val messageId: String? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId),
        "create_time" to bamValueOrNull(createTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionMessageAt? {
            // A null object yields null rather than an empty instance.
            if (json == null) return null
            return SessionMessageAt(
                messageId = readString(json.fields["message_id"]),
                createTime = readString(json.fields["create_time"]),
            )
        }
    }
}
