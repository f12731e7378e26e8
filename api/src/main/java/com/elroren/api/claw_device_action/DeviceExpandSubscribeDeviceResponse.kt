/*
 * Models a reply that holds a numeric code, a message and a nested DeviceExpandSubscribeDeviceData
 * payload, and converts it to and from a BamValue object.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double, so an integer code such as 0 is held as 0.0.
 */
data class DeviceExpandSubscribeDeviceResponse(val code: Double? = null,
    val msg: String? = null,
    val data: DeviceExpandSubscribeDeviceData? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
        )
    }

    companion object {
        /**
         * The nested data payload is decoded by DeviceExpandSubscribeDeviceData.fromJson, which is
         * passed to readObject as a lambda.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandSubscribeDeviceResponse? {
            if (json == null) return null
            return DeviceExpandSubscribeDeviceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> DeviceExpandSubscribeDeviceData.fromJson(value) }
            )
        }
    }
}
