/*
 * Models the reply to the online-devices listing: a nested data payload, a numeric code and a
 * message, each optional. toJson writes the three keys, and fromJson reads them back, handing the
 * nested payload to ExecutionDeviceListOnlineDevicesData's own parser.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExecutionDeviceListOnlineDevicesResponse(val data: ExecutionDeviceListOnlineDevicesData? = null, val code: Double? = null, val msg: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceListOnlineDevicesResponse? =
            if (json == null) null else ExecutionDeviceListOnlineDevicesResponse(
                readObject(json.fields["data"], ExecutionDeviceListOnlineDevicesData.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
    }
}
