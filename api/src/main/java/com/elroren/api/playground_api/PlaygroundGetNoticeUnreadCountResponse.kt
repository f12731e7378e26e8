/*
 * Maps an unread-notice-count reply to and from a BamValue object, using the wire key unread_count
 * for unreadCount alongside code and msg. toJson and fromJson must keep the same key names for a
 * round trip to hold.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * unreadCount and code are kept as Strings but travel as 64-bit JSON numbers.
 */
data class PlaygroundGetNoticeUnreadCountResponse(
    val unreadCount: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "unread_count" to bamInt64NumberOrNull(unreadCount),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        // A null input returns null. Otherwise each field is read from its key, with the two
        // numeric ones going through readInt64.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetNoticeUnreadCountResponse? =
            json?.run {
                PlaygroundGetNoticeUnreadCountResponse(
                    unreadCount = readInt64(fields["unread_count"]),
                    code = readInt64(fields["code"]),
                    msg = readString(fields["msg"])
                )
            }
    }
}
