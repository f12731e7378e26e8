/*
 * Builds a message search request from a session id, the query text and a result limit. It is
 * written to a Bam object and parsed back from one using the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MessageSearchMessageRequest(
    val sessionId: String? = null,
    val query: String? = null,
    val limit: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamInt64NumberOrNull(),
        "query" to query.bamValueOrNull(),
        "limit" to limit.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSearchMessageRequest? {
            if (json == null) {
                return null
            }
            return MessageSearchMessageRequest(
                sessionId = json.fields["session_id"].readInt64(),
                query = json.fields["query"].readString(),
                limit = json.fields["limit"].readDouble()
            )
        }
    }
}
