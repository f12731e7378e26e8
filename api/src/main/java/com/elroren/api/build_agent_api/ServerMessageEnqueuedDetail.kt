/*
 * Holds the two message ids of an enqueued message, localMsgId and msgId. It converts them to and
 * from a BamValue object under the keys local_msg_id and msg_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerMessageEnqueuedDetail(
    val localMsgId: String? = null,
    val msgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "local_msg_id" to bamValueOrNull(localMsgId),
        "msg_id" to bamValueOrNull(msgId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerMessageEnqueuedDetail? {
            // Null input gives null. A present object always gives an instance, with each id set
            // to whatever readString returns for its key.
            if (json == null) return null
            return ServerMessageEnqueuedDetail(
                localMsgId = readString(json.fields["local_msg_id"]),
                msgId = readString(json.fields["msg_id"]),
            )
        }
    }
}
