/*
 * Carries the paging cursor for a message poll and converts it to and from a Bam object under the
 * "start_next_key" key. fromJson reverses toJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessagePollMessagesRequest(
    val startNextKey: String? = null
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_next_key" to bamValueOrNull(startNextKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessagePollMessagesRequest? {
            if (json == null) {
                return null
            }

            // The arguments are positional, so they must follow the constructor's field order.
            return MessagePollMessagesRequest(
            readString(json.fields["start_next_key"])
            )
        }
    }
}
