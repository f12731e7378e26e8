/*
 * Holds one page of background sessions together with a continuation cursor and a total count, and
 * converts it to and from a Bam object. toJson and fromJson pair the same three snake_case keys
 * with the properties.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * totalCount is typed as a String, yet toJson writes it with bamInt64NumberOrNull and fromJson
 * reads it with readInt64. On the wire it therefore goes through the int64 number helpers, not the
 * plain string ones.
 */
data class SessionListBackgroundSessionData(
    /** 后台会话列表 */
    val sessionList: List<SessionBackgroundSession>? = null,
    /** 下一页游标 */
    val nextCursor: String? = null,
    /** 总数 */
    val totalCount: String? = null
) : BamJsonSerializable {
    /** Serializes this value to Bam JSON. */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_list" to bamValueOrNull(value = sessionList),
        "next_cursor" to bamValueOrNull(value = nextCursor),
        "total_count" to bamInt64NumberOrNull(value = totalCount)
    )

    /** Decoding for this Bam JSON model. */
    companion object {
        /** Parses this Bam JSON model. */
        fun fromJson(json: BamValue.ObjectValue?): SessionListBackgroundSessionData? = json?.let {
            // Each element of session_list is decoded inside the readList lambda by readObject
            // with SessionBackgroundSession::fromJson. The arguments are positional, so their
            // order must match the properties.
            SessionListBackgroundSessionData(
                readList(json.fields["session_list"]) { readObject(it, SessionBackgroundSession::fromJson) },
                readString(json.fields["next_cursor"]),
                readInt64(json.fields["total_count"])
            )
        }
    }
}
