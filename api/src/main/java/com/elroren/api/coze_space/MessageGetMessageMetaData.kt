/*
 * Wraps the message list returned by the metadata call and converts it to and from a BamValue
 * object with the single key messages.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MessageGetMessageMetaData(
    val messages: List<MessageMessage>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(this.messages)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageMetaData? {
            return if (json == null) null else MessageGetMessageMetaData(
                messages = (json.fields["messages"]).readList { item -> (item).readObject { MessageMessage.fromJson(it) } }
            )
        }
    }
}
