/*
 * Converts a subscribe-mobile reply between typed fields and a BamValue object: toJson writes the
 * keys code, msg and data, and fromJson reads the same keys back. fromJson hands the nested data
 * object to CozeClawGatewayMobileSubscribeMobileData.fromJson. Every field defaults to null, so a
 * reply that lacks any of these keys still builds an instance.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileSubscribeMobileResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayMobileSubscribeMobileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileSubscribeMobileResponse? {
            // A null input returns null instead of an instance whose fields are all null.
            json ?: return null
            return CozeClawGatewayMobileSubscribeMobileResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeClawGatewayMobileSubscribeMobileData.fromJson(it) },
            )
        }
    }
}
