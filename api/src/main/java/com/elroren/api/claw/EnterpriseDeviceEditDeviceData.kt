/*
 * Holds the price-change details for a device edit and converts them to and from a BamValue object
 * tree. toJson writes each property under a snake_case key such as cloud_device_id, and the
 * companion fromJson reads the same keys back. The two key lists must stay in step, or a round
 * trip drops the field whose key differs.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * @property cloudDeviceId 设备 ID
 * @property deviceName 设备名称
 * @property spec 设备规格
 * @property oldPricePerHour 原价(每小时)
 * @property newPricePerHour 修改后价格(每小时)
 */
data class EnterpriseDeviceEditDeviceData (
    val cloudDeviceId: String? = null,
    val deviceName: String? = null,
    val spec: DeviceDeviceSpec? = null,
    val oldPricePerHour: Double? = null,
    val newPricePerHour: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
        "device_name" to deviceName.bamValueOrNull(),
        "spec" to spec.bamValueOrNull(),
        "old_price_per_hour" to oldPricePerHour.bamValueOrNull(),
        "new_price_per_hour" to newPricePerHour.bamValueOrNull(),
    )

    companion object {
        // Returns null when the input is null; otherwise it always builds an object, reading each
        // key on its own and passing the spec entry to DeviceDeviceSpec.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceEditDeviceData? {
            if (json == null) return null
            return EnterpriseDeviceEditDeviceData(
                cloudDeviceId = json.fields["cloud_device_id"].readString(),
                deviceName = json.fields["device_name"].readString(),
                spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
                oldPricePerHour = json.fields["old_price_per_hour"].readDouble(),
                newPricePerHour = json.fields["new_price_per_hour"].readDouble(),
            )
        }
    }
}
