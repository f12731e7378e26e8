/*
 * Models a reply with a numeric code and a text message, converting it to and from a BamValue
 * object. The same keys are used for writing and reading.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FeishuFeishuCallbackResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuCallbackResponse? {
            val obj = json ?: return null
            return FeishuFeishuCallbackResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
            )
        }
    }
}
