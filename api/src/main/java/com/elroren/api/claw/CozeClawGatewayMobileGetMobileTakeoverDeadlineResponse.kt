/*
 * Converts a reply holding a nested data object, a numeric code and a message to and from a BAM
 * object value. toJson writes the fields under the keys data, code and msg. fromJson reads them
 * back through the read helpers and hands the nested object to
 * CozeClawGatewayMobileGetMobileTakeoverDeadlineData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse(
    val `data`: CozeClawGatewayMobileGetMobileTakeoverDeadlineData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    companion object {
        fun fromJson(json: ObjectValue?): CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse? {
            // A null input yields null, not an empty response, so callers must handle a missing
            // body.
            if (json == null) return null
            return CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse(
                `data` = readObject(json.`fields`["data"]) { CozeClawGatewayMobileGetMobileTakeoverDeadlineData.fromJson(it) },
                code = readDouble(json.`fields`["code"]),
                msg = readString(json.`fields`["msg"]),
            )
        }
    }
}
