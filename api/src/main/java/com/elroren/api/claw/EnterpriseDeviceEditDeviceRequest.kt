/*
 * Carries the fields sent to edit an enterprise device and maps them to and from a BamValue
 * object. toJson emits six snake_case keys and fromJson reads the same six. It passes spec and
 * cloud_device_type to the fromJson of DeviceDeviceSpec and DeviceDeviceType, so renaming a key on
 * one side alone breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * @property cloudDeviceId 设备 ID
 * @property deviceName 设备名称
 * @property spec 设备规格
 * @property confirmPriceChange 确认价格变更
 * @property cloudDeviceType 设备云端类型
 * @property enterpriseId 团队空间 ID
 */
data class EnterpriseDeviceEditDeviceRequest (
    val cloudDeviceId: String? = null,
    val deviceName: String? = null,
    val spec: DeviceDeviceSpec? = null,
    val confirmPriceChange: Boolean? = null,
    val cloudDeviceType: DeviceDeviceType? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
        "device_name" to deviceName.bamValueOrNull(),
        "spec" to spec.bamValueOrNull(),
        "confirm_price_change" to confirmPriceChange.bamValueOrNull(),
        "cloud_device_type" to cloudDeviceType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, but any non-null object yields a request even if every key is
        // absent, so callers that need values such as cloudDeviceId or enterpriseId must check
        // them.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceEditDeviceRequest? {
            if (json == null) return null
            return EnterpriseDeviceEditDeviceRequest(
                cloudDeviceId = json.fields["cloud_device_id"].readString(),
                deviceName = json.fields["device_name"].readString(),
                spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
                confirmPriceChange = json.fields["confirm_price_change"].readBoolean(),
                cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
