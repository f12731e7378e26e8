/*
 * Holds the list of online devices and converts it to and from a BamValue object under the devices
 * key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ExecutionDeviceListOnlineDevicesData(
    val devices: List<ExecutionDeviceOnlineDeviceItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "devices" to bamValueOrNull(devices)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceListOnlineDevicesData? {
            if (json == null) return null
            return ExecutionDeviceListOnlineDevicesData(
                devices = readList(json.fields["devices"]) {
                    // Each element that readList passes in is unwrapped as an object and then
                    // parsed by ExecutionDeviceOnlineDeviceItem.fromJson.
                    readObject(it) { item -> ExecutionDeviceOnlineDeviceItem.fromJson(item) }
                }
            )
        }
    }
}
