/*
 * Reply envelope for the auto-approve setting call, holding an optional numeric code, a message
 * and an EnterpriseDeviceSetAutoApproveData payload. fromJson parses the nested object by passing
 * it to that class's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceSetAutoApproveResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceSetAutoApproveData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceSetAutoApproveResponse? {
            if (json == null) return null
            return EnterpriseDeviceSetAutoApproveResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> EnterpriseDeviceSetAutoApproveData.fromJson(value) },
            )
        }
    }
}
