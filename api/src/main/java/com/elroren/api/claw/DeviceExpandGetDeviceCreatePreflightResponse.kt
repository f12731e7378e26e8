/*
 * Wraps a preflight result in an envelope with a numeric code, a message and a nested data object.
 * fromJson rebuilds the nested part by passing it through readObject into
 * DeviceExpandGetDeviceCreatePreflightData.fromJson, so parsing the response chains into the data
 * class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeviceExpandGetDeviceCreatePreflightResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DeviceExpandGetDeviceCreatePreflightData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json returns null. The code is read as Double, so a code of 0 arrives as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetDeviceCreatePreflightResponse? = json?.let {
            DeviceExpandGetDeviceCreatePreflightResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { obj -> DeviceExpandGetDeviceCreatePreflightData.fromJson(obj) }
            )
        }
    }
}
