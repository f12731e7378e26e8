/*
 * Converts a response envelope of code, msg and data to and from a BamValue object tree. toJson
 * builds an object from the three properties through bamValueOrNull. The companion fromJson reads
 * the same three keys back and passes the nested data object to
 * EnterpriseDeviceListDeviceData.fromJson. The field names match the JSON keys directly, so no
 * renaming is involved.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceListDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceListDeviceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(this@EnterpriseDeviceListDeviceResponse.code),
            "msg" to bamValueOrNull(this@EnterpriseDeviceListDeviceResponse.msg),
            "data" to bamValueOrNull(this@EnterpriseDeviceListDeviceResponse.data),
        )
    }
    companion object {
        /**
         * A null argument returns null rather than an empty response. Otherwise each property is
         * taken from the key of the same name that toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceResponse? {
            if (json == null) {
                return null
            }
            return EnterpriseDeviceListDeviceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { EnterpriseDeviceListDeviceData.fromJson(it) },
            )
        }
    }
}
