/*
 * Wraps the quota call's reply, made of a data payload plus code and msg values, and converts it
 * to and from a BamValue object under those three keys. fromJson decodes the payload by passing
 * the data field through readObject into DeviceExpandGetAgentComputerQuotaData.fromJson, so that
 * type's key names govern the nested fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeviceExpandGetAgentComputerQuotaResponse(
    val data: DeviceExpandGetAgentComputerQuotaData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetAgentComputerQuotaResponse? {
            // A null input yields null rather than a response whose fields are all null.
            if (json == null) return null
            return DeviceExpandGetAgentComputerQuotaResponse(
                data = json.fields["data"].readObject { DeviceExpandGetAgentComputerQuotaData.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
