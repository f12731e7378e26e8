/*
 * Holds the status code, message and device counts that answer the stats request, and maps them to
 * and from code, msg and data. The data object is decoded by
 * EnterpriseDeviceGetDeviceStatsData.fromJson, so its three count keys are read there.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceGetDeviceStatsResponse(
    /** 状态码 */
    val code: Double? = null,

    /** 状态信息 */
    val msg: String? = null,

    val data: EnterpriseDeviceGetDeviceStatsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceGetDeviceStatsResponse? {
            // A null object gives a null response, so callers must check for null before reading
            // code or msg.
            if (json == null) return null
            return EnterpriseDeviceGetDeviceStatsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { EnterpriseDeviceGetDeviceStatsData.fromJson(it) },
            )
        }
    }
}
