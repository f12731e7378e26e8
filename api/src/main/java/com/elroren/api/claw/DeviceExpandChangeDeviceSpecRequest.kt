/*
 * Describes a request to change a cloud device's spec: the device type, id, target spec and a
 * name, converted to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceExpandChangeDeviceSpecRequest(
  val cloudDeviceType: DeviceDeviceType? = null,
  val cloudDeviceId: String? = null,
  val targetSpec: DeviceDeviceSpec? = null,
  val name: String? = null,
) : BamJsonSerializable {
  /**
   * Each field is written under a snake_case key that fromJson reads back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cloud_device_type" to bamValueOrNull(cloudDeviceType),
    "cloud_device_id" to bamValueOrNull(cloudDeviceId),
    "target_spec" to bamValueOrNull(targetSpec),
    "name" to bamValueOrNull(name),
  )

  companion object {
    // Null input gives null. The type and spec decode through their enums' fromJson, so unknown
    // codes come back as null.
    fun fromJson(json: BamValue.ObjectValue?): DeviceExpandChangeDeviceSpecRequest? = json?.let { obj ->
      DeviceExpandChangeDeviceSpecRequest(
        cloudDeviceType = DeviceDeviceType.fromJson(obj.fields["cloud_device_type"]),
        cloudDeviceId = readString(obj.fields["cloud_device_id"]),
        targetSpec = DeviceDeviceSpec.fromJson(obj.fields["target_spec"]),
        name = readString(obj.fields["name"]),
      )
    }
  }
}
