/*
 * Reads and writes the reply to a claim approval: a status code, a message and a nested data
 * object, under the keys code, msg and data. The nested part is parsed by
 * EnterpriseDeviceApproveDeviceClaimData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceApproveDeviceClaimResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceApproveDeviceClaimData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceApproveDeviceClaimResponse? {
            if (json == null) return null
            return EnterpriseDeviceApproveDeviceClaimResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { EnterpriseDeviceApproveDeviceClaimData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }
}
