/*
 * Maps a response envelope to and from a BamValue object. The envelope holds a numeric code, a
 * message and a nested detail object. toJson and fromJson use the same three keys, so a response
 * written by one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileDetailMobileResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayMobileDetailMobileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileDetailMobileResponse? {
            if (json == null) {
                // A null input yields null rather than a response with every field unset.
                return null
            }
            return CozeClawGatewayMobileDetailMobileResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], CozeClawGatewayMobileDetailMobileData::fromJson),
            )
        }
    }
}
