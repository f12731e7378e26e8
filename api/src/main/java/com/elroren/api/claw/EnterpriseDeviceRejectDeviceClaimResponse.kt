/*
 * Wraps the reply to a device-claim rejection: a numeric code, a message and a nested payload,
 * each optional. toJson and fromJson map these to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceRejectDeviceClaimResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceRejectDeviceClaimData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceRejectDeviceClaimResponse? {
            if (json == null) return null
            // The code is held as a Double, so an integer status such as 0 is kept as 0.0.
            return EnterpriseDeviceRejectDeviceClaimResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> EnterpriseDeviceRejectDeviceClaimData.fromJson(value) },
            )
        }
    }
}
