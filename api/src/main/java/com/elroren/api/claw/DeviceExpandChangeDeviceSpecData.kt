/*
 * Holds a device id with its current and target spec, and converts them to and from a BAM object
 * under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceExpandChangeDeviceSpecData(
  val cloudDeviceId: String? = null,
  val currentSpec: DeviceDeviceSpec? = null,
  val targetSpec: DeviceDeviceSpec? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones fromJson reads, or a round trip loses those fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cloud_device_id" to bamValueOrNull(cloudDeviceId),
    "current_spec" to bamValueOrNull(currentSpec),
    "target_spec" to bamValueOrNull(targetSpec),
  )

  companion object {
    // Null input gives null. Both specs decode through DeviceDeviceSpec.fromJson, so an unknown
    // code becomes null.
    fun fromJson(json: BamValue.ObjectValue?): DeviceExpandChangeDeviceSpecData? = json?.let { obj ->
      DeviceExpandChangeDeviceSpecData(
        cloudDeviceId = readString(obj.fields["cloud_device_id"]),
        currentSpec = DeviceDeviceSpec.fromJson(obj.fields["current_spec"]),
        targetSpec = DeviceDeviceSpec.fromJson(obj.fields["target_spec"]),
      )
    }
  }
}
