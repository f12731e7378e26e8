/*
 * Models the reply to a claim record list call: a numeric code, a message and an optional payload.
 * fromJson reads the same three keys that toJson writes and hands the nested data object to
 * EnterpriseDeviceListDeviceClaimRecordData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class EnterpriseDeviceListDeviceClaimRecordResponse(
    val code: Double? = null,
    /** 信息 */
    val msg: String? = null,
    val data: EnterpriseDeviceListDeviceClaimRecordData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null when json is null.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceClaimRecordResponse? = json?.let {
            EnterpriseDeviceListDeviceClaimRecordResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"], EnterpriseDeviceListDeviceClaimRecordData::fromJson),
            )
        }
    }
}
