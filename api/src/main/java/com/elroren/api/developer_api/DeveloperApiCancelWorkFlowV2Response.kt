/*
 * Models the second version's cancel reply, with the same two fields, keys and conversions as the
 * first version's response.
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
data class DeveloperApiCancelWorkFlowV2Response(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String here yet is emitted through bamInt64NumberOrNull, so it goes out as a JSON
     * number. fromJson reads it back with readInt64, which returns it as text again.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelWorkFlowV2Response? {
            if (json == null) return null
            return DeveloperApiCancelWorkFlowV2Response(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
