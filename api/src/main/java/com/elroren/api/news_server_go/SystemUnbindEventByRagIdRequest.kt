/*
 * Carries an unbind-by-rag-id request and maps it to and from a BamValue object with the keys
 * "rag_id" and "topic_id".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * ragId travels as plain text, while topicId is held as a string but is written through
 * bamInt64NumberOrNull and read back with readInt64.
 */
data class SystemUnbindEventByRagIdRequest(
    val ragId: String? = null,
    val topicId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_id" to bamValueOrNull(ragId),
        "topic_id" to bamInt64NumberOrNull(topicId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemUnbindEventByRagIdRequest? {
            if (json == null) return null
            return SystemUnbindEventByRagIdRequest(
                ragId = readString(json.fields["rag_id"]),
                topicId = readInt64(json.fields["topic_id"]),
            )
        }
    }
}
