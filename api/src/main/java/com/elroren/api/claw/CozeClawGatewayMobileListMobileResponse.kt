/*
 * Carries a numeric code, a message and a nested CozeClawGatewayMobileListMobileData. toJson and
 * fromJson both use the keys code, msg and data. fromJson hands the data object to that class's
 * fromJson, which unpacks the mobiles list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileListMobileResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: CozeClawGatewayMobileListMobileData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: ObjectValue?): CozeClawGatewayMobileListMobileResponse? {
            if (json == null) return null
            return CozeClawGatewayMobileListMobileResponse(
                code = readDouble(json.`fields`["code"]),
                msg = readString(json.`fields`["msg"]),
                `data` = readObject(json.`fields`["data"]) { CozeClawGatewayMobileListMobileData.fromJson(it) },
            )
        }
    }
}
