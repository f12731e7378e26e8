/*
 * Pairs a referenced message's id with its creation time and converts the pair to and from a
 * BamValue object, both as plain strings under message_id and create_time.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMessageAt(
    /**
     * at_message 的 message_id。
     */
    val messageId: String? = null,
    /**
     * at_message 的创建时间。
     */
    val createTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull(),
    )

    companion object {
        // Yields null only for a null json; create_time stays a raw string and is not parsed into
        // a time value.
        fun fromJson(json: BamValue.ObjectValue?): SessionMessageAt? =
            if (json == null) null else SessionMessageAt(
                messageId = readString(json.fields["message_id"]),
                createTime = readString(json.fields["create_time"]),
            )
    }
}
