/*
 * Holds an unread count together with a code and a message, and converts them to and from the JSON
 * object form. toJson and fromJson share the three keys.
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

/**
 * Unread message count. unreadCount is an int64 on the wire held as a String.
 */
data class MessageGetUnreadMessagesCountResponse(
    val unreadCount: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    /**
     * unread_count is written with bamInt64NumberOrNull so that the String count goes out as a
     * number. code is a Double and message a String, so both go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unread_count" to bamInt64NumberOrNull(unreadCount),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Null input gives null. The keys mirror toJson: readInt64 fills the String count,
        // readDouble the code and readString the message.
        fun fromJson(json: BamValue.ObjectValue?): MessageGetUnreadMessagesCountResponse? {
            if (json == null) return null
            return MessageGetUnreadMessagesCountResponse(
                unreadCount = readInt64(json.fields["unread_count"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
