/*
 * Holds the list of message strings from a poll reply and maps it to and from the "messages" Bam
 * key. MessagePollMessagesResponse reads this class as its data field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class MessagePollMessagesResponseData(
    val messages: List<String>? = null
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(messages)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessagePollMessagesResponseData? {
            if (json == null) {
                return null
            }

            return MessagePollMessagesResponseData(
            readList(json.fields["messages"]) { readString(it) }
            )
        }
    }
}
