/*
 * Describes the start of a message: its two ids, its nested client content and the sending device.
 * toJson and fromJson share the same snake_case keys. content is handed to
 * ClientClientMessage.fromJson, and from_device is treated as a 64-bit integer.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerMessageStartDetail(
    val localMsgId: String? = null,
    val msgId: String? = null,
    val content: ClientClientMessage? = null,
    val fromDevice: String? = null,
) : BamJsonSerializable {
    /**
     * fromDevice is a String in Kotlin but is written through bamInt64NumberOrNull, matching
     * readInt64 on the read side. Changing its type means changing both.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "local_msg_id" to bamValueOrNull(localMsgId),
        "msg_id" to bamValueOrNull(msgId),
        "content" to bamValueOrNull(content),
        "from_device" to bamInt64NumberOrNull(fromDevice),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerMessageStartDetail? {
            if (json == null) return null
            return ServerMessageStartDetail(
                localMsgId = readString(json.fields["local_msg_id"]),
                msgId = readString(json.fields["msg_id"]),
                content = readObject(json.fields["content"]) { ClientClientMessage.fromJson(it) },
                fromDevice = readInt64(json.fields["from_device"]),
            )
        }
    }
}
