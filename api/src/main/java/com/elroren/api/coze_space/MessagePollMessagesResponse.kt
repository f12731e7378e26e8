/*
 * Wraps a message poll reply as code, msg and a nested data object, and maps each one to the Bam
 * key of the same name in both directions. fromJson passes the data field to
 * MessagePollMessagesResponseData.fromJson, so the two classes parse together.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessagePollMessagesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MessagePollMessagesResponseData? = null
) : BamJsonSerializable {

    /**
     * code is written with the int64 helper, not with the string helper that msg uses.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessagePollMessagesResponse? {
            // A null object gives a null response.
            if (json == null) {
                return null
            }

            return MessagePollMessagesResponse(
            readInt64(json.fields["code"]),
            readString(json.fields["msg"]),
            readObject(json.fields["data"]) { MessagePollMessagesResponseData.fromJson(it) }
            )
        }
    }
}
