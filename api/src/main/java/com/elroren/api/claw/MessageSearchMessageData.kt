/*
 * Wraps the list of messages from a message search and converts it to and from a Bam object under
 * the single key messages.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MessageSearchMessageData(
    val messages: List<MessageMessage>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("messages" to messages.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSearchMessageData? {
            if (json == null) {
                return null
            }
            return MessageSearchMessageData(
                messages = json.fields["messages"].readList { item ->
                    item.readObject { value -> MessageMessage.fromJson(value) }
                }
            )
        }
    }
}
