/*
 * Converts a message-list query to and from a BamValue object under snake_case keys; the adapter's
 * listMessages sends the output of toJson to NewsServerGoApiContract.endpoints[36].
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * One page of messages of a type and sub type, from cursor on; all four travel as query keys.
 */
data class MessageListMessagesRequest(
    val type: MessageMessageType? = null,
    val subType: MessageMessageSubType? = null,
    val cursor: String? = null,
    val limit: Double? = null
) : BamJsonSerializable {
    /**
     * These four keys must match the ones fromJson reads, so renaming one side alone loses that
     * field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "sub_type" to bamValueOrNull(subType),
        "cursor" to bamValueOrNull(cursor),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessagesRequest? {
            if (json == null) return null
            // type and sub_type go through their own types' fromJson, while cursor and limit use
            // the shared read helpers.
            return MessageListMessagesRequest(
                type = MessageMessageType.fromJson(json.fields["type"]),
                subType = MessageMessageSubType.fromJson(json.fields["sub_type"]),
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
