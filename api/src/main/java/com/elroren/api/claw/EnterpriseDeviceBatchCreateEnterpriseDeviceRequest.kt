/*
 * Carries the request to create several enterprise devices at once, giving a device type, name,
 * spec, quantity, enterprise, purpose and mode. toJson writes each field under a snake_case key.
 * fromJson reads the same keys back, so a renamed key must change in both places.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EnterpriseDeviceBatchCreateEnterpriseDeviceRequest(
    val cloudDeviceType: DeviceDeviceType? = null,
    val deviceName: String? = null,
    val spec: DeviceDeviceSpec? = null,
    val quantity: Double? = null,
    val enterpriseId: String? = null,
    val purpose: DevicePurpose? = null,
    val mode: DeviceDeviceMode? = null,
) : BamJsonSerializable {
  /**
   * Keys here must match those read in fromJson below, or a value written out is lost when read
   * back.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "cloud_device_type" to bamValueOrNull(cloudDeviceType),
          "device_name" to bamValueOrNull(deviceName), "spec" to bamValueOrNull(spec),
          "quantity" to bamValueOrNull(quantity),
          "enterprise_id" to bamValueOrNull(enterpriseId), "purpose" to bamValueOrNull(purpose),
          "mode" to bamValueOrNull(mode))

  companion object {
    fun fromJson(
        json: BamValue.ObjectValue?
    ): EnterpriseDeviceBatchCreateEnterpriseDeviceRequest? {
      // A null input gives a null request.
      json ?: return null
      return EnterpriseDeviceBatchCreateEnterpriseDeviceRequest(
          cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
          deviceName = readString(json.fields["device_name"]),
          spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
          quantity = readDouble(json.fields["quantity"]),
          enterpriseId = readString(json.fields["enterprise_id"]),
          purpose = DevicePurpose.fromJson(json.fields["purpose"]),
          mode = DeviceDeviceMode.fromJson(json.fields["mode"]))
    }
  }
}
