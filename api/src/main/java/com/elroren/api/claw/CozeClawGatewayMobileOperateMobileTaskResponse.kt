/*
 * Models the reply to an operate-mobile-task call: a numeric code, a message and a nested result
 * object, each optional. fromJson passes the "data" field through readObject to
 * CozeClawGatewayMobileOperateMobileTaskResult.fromJson, so parsing the reply also parses its
 * payload in the same pass.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileTaskResponse(
    /** code */
    val code: Double? = null,
    /** msg */
    val msg: String? = null,
    /** data */
    val data: CozeClawGatewayMobileOperateMobileTaskResult? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileTaskResponse? {
            // Returns null for a null object, so a missing response body yields no response at
            // all.
            json ?: return null
            return CozeClawGatewayMobileOperateMobileTaskResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CozeClawGatewayMobileOperateMobileTaskResult.fromJson(it) },
            )
        }
    }
}
