/*
 * Wraps the server's reply to a device edit: a numeric code, a message and an optional
 * EnterpriseDeviceEditDeviceData payload. fromJson reads data through readObject, which hands the
 * nested object to EnterpriseDeviceEditDeviceData.fromJson, and toJson writes the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceEditDeviceResponse (
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceEditDeviceData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceEditDeviceResponse? {
            if (json == null) return null
            return EnterpriseDeviceEditDeviceResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { EnterpriseDeviceEditDeviceData.fromJson(it) },
            )
        }
    }
}
