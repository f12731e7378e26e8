/*
 * Models the reply to a workflow cancel call as a status code and a message, written to and read
 * from a BamValue object. The code is kept in Kotlin as a String but travels as a 64-bit number:
 * bamInt64NumberOrNull converts it on the way out, and readInt64 hands it back as text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 用于 JSON 序列化的 Kotlin 模型。
 */
data class DeveloperApiCancelWorkFlowResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelWorkFlowResponse? {
            // Only a null object gives null; missing keys are left to readInt64 and readString.
            if (json == null) return null
            return DeveloperApiCancelWorkFlowResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
