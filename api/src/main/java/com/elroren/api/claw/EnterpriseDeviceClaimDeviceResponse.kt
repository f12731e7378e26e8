/*
 * Wraps a service reply made of a numeric code, a message and an EnterpriseDeviceClaimDeviceData
 * payload, and converts it to and from a BamValue object with the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceClaimDeviceResponse(
    val code: Double? = null,

    val msg: String? = null,

    /**
     * claim bind approval response result;
     */
    val data: EnterpriseDeviceClaimDeviceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input gives null; the data field reaches EnterpriseDeviceClaimDeviceData.fromJson
        // only through readObject.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceClaimDeviceResponse? = json?.let {
            EnterpriseDeviceClaimDeviceResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { nested -> EnterpriseDeviceClaimDeviceData.fromJson(nested) },
            )
        }
    }
}
