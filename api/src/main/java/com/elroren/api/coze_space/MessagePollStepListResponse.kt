/*
 * Wraps a step-list poll reply as code, msg and a nested MessagePollStepListResponseData, with the
 * same key layout as the message poll reply. fromJson returns null for a null object and otherwise
 * builds each field from its key.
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

data class MessagePollStepListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MessagePollStepListResponseData? = null
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessagePollStepListResponse? {
            if (json == null) {
                return null
            }

            return MessagePollStepListResponse(
            readInt64(json.fields["code"]),
            readString(json.fields["msg"]),
            readObject(json.fields["data"]) { MessagePollStepListResponseData.fromJson(it) }
            )
        }
    }
}
