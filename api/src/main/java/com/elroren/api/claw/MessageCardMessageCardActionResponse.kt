/*
 * Models the reply to a message card action: a numeric code, a msg text, a data payload and an
 * optional function call, mapped under the keys code, msg, data and function_call. fromJson passes
 * the nested objects through readObject to MessageCardMessageCardActionData.fromJson and
 * MessageCardFunctionCall.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageCardMessageCardActionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageCardMessageCardActionData? = null,
    val functionCall: MessageCardFunctionCall? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
            "function_call" to bamValueOrNull(functionCall),
        )
    }

    companion object {
        /**
         * Only null input yields null. Because the data parser ignores the object's content, any
         * data object becomes an empty payload.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageCardMessageCardActionResponse? {
            if (json == null) {
                return null
            }
            return MessageCardMessageCardActionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { MessageCardMessageCardActionData.fromJson(it) },
                functionCall = readObject(json.fields["function_call"]) { MessageCardFunctionCall.fromJson(it) },
            )
        }
    }
}
