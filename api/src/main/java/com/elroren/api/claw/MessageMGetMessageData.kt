/*
 * Holds an optional list of MessageMessage values under the "messages" key. toJson hands the list
 * to bamValueOrNull. fromJson reads each list element with readObject and MessageMessage.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MessageMGetMessageData(
    val messages: List<MessageMessage>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "messages" to bamValueOrNull(messages),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageMGetMessageData? {
            // A null input yields null, not an instance with an empty list.
            val obj = json ?: return null
            return MessageMGetMessageData(
                messages = readList(obj.fields["messages"]) { readObject(it) { value -> MessageMessage.fromJson(value) } },
            )
        }
    }
}
