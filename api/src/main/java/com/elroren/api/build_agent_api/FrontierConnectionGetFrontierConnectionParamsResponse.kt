/*
 * Response envelope pairing a numeric code and a message with a nested connection-data payload.
 * fromJson decodes the nested object by handing it through readObject to
 * FrontierConnectionFrontierConnectionData.fromJson, while toJson passes the data instance itself
 * to bamValueOrNull.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FrontierConnectionGetFrontierConnectionParamsResponse(
    val data: FrontierConnectionFrontierConnectionData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /**
         * Because code is read as a Double, an integer code such as 0 comes back as 0.0.
         */
        fun fromJson(json: BamValue.ObjectValue?): FrontierConnectionGetFrontierConnectionParamsResponse? {
            // Null input returns null before any field is read.
            if (json == null) return null
            return FrontierConnectionGetFrontierConnectionParamsResponse(
        data = readObject(json.fields["data"]) { FrontierConnectionFrontierConnectionData.fromJson(it) },
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
            )
        }
    }
}
