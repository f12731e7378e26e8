/*
 * Carries the query for listing background sessions: a sid, a running-only filter flag and cursor
 * paging. It is encoded to and decoded from a Bam object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build a request that sets only the fields it
 * needs. size is a Double and is read back with readDouble, not an integer reader.
 */
data class SessionListBackgroundSessionRequest(
    /** sid */
    val sessionId: String? = null,
    val filterRunning: Boolean? = null,
    /** 分页游标 */
    val cursor: String? = null,
    /** 分页大小 */
    val size: Double? = null
) : BamJsonSerializable {
    /** Serializes this value to Bam JSON. */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(value = sessionId),
        "filter_running" to bamValueOrNull(value = filterRunning),
        "cursor" to bamValueOrNull(value = cursor),
        "size" to bamValueOrNull(value = size)
    )

    /** Decoding for this Bam JSON model. */
    companion object {
        /** Parses this Bam JSON model. */
        fun fromJson(json: BamValue.ObjectValue?): SessionListBackgroundSessionRequest? = json?.let {
            // The arguments are positional in declaration order: session_id, filter_running,
            // cursor, size. A null json short-circuits to null through the safe call before any
            // field is read.
            SessionListBackgroundSessionRequest(
                readString(json.fields["session_id"]),
                readBoolean(json.fields["filter_running"]),
                readString(json.fields["cursor"]),
                readDouble(json.fields["size"])
            )
        }
    }
}
