/*
 * Holds a request to mark a conversation read up to a message index at a given time, and converts
 * it to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiMarkReadRequest(
    val conversationId: String? = null,
    val readMessageIndex: String? = null,
    val markTime: String? = null,
) : BamJsonSerializable {
    /**
     * mark_time is the only field here written with bamInt64NumberOrNull and read with readInt64,
     * while the other two use the string helpers, so changing its encoding means changing both
     * toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "read_message_index" to bamValueOrNull(readMessageIndex),
        "mark_time" to bamInt64NumberOrNull(markTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMarkReadRequest? {
            if (json == null) return null
            return DeveloperApiMarkReadRequest(
                readString(json.fields["conversation_id"]),
                readString(json.fields["read_message_index"]),
                readInt64(json.fields["mark_time"]),
            )
        }
    }
}
