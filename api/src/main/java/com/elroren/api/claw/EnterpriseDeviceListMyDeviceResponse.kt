/*
 * Wraps an EnterpriseDeviceListMyDeviceData page in the code, msg and data envelope and converts
 * it both ways through BamValue objects. toJson emits the three keys via bamValueOrNull. fromJson
 * reads them back and hands the data object to EnterpriseDeviceListMyDeviceData.fromJson, which in
 * turn builds the DeviceDeviceInfo list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceListMyDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceListMyDeviceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceResponse.code),
            "msg" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceResponse.msg),
            "data" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceResponse.data),
        )
    }
    companion object {
        /**
         * A null argument returns null before any field is read. Because code is typed Double, a
         * numeric status of 0 is held as 0.0.
         */
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListMyDeviceResponse? {
            if (json == null) {
                return null
            }
            return EnterpriseDeviceListMyDeviceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { EnterpriseDeviceListMyDeviceData.fromJson(it) },
            )
        }
    }
}
