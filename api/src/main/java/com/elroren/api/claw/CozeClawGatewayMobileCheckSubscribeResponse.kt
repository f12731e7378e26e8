/*
 * Wraps the subscription eligibility result in an envelope of code, message and data, and converts
 * it to and from a JSON object. On output the nested data goes through bamValueOrNull like the
 * other fields. On input the raw data object is handed to
 * CozeClawGatewayMobileCheckSubscribeData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 手机订阅资格。 */
data class CozeClawGatewayMobileCheckSubscribeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayMobileCheckSubscribeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileCheckSubscribeResponse? =
            json?.let {
                // A null input gives null. The data key is parsed through readObject with the data
                // type's own fromJson, so the nested parsing rules live in that class.
                CozeClawGatewayMobileCheckSubscribeResponse(
                    code = json.fields["code"].readDouble(),
                    msg = json.fields["msg"].readString(),
                    data = json.fields["data"].readObject { CozeClawGatewayMobileCheckSubscribeData.fromJson(it) },
                )
            }
    }
}
