/*
 * Holds a device spec, a display name and a count, and converts them to and from a BamValue object
 * under snake_case keys. Every field is nullable and defaults to null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// 设备配置视角下的设备数量
public data class DeviceComputerSpecCountItem(
  val spec: DeviceDeviceSpec? = null,
  val displayName: String? = null,
  val count: Double? = null,
) : BamJsonSerializable {
  /**
   * Keys must match the ones read in fromJson, or a round trip loses that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "spec" to spec.bamValueOrNull(),
    "display_name" to displayName.bamValueOrNull(),
    "count" to count.bamValueOrNull(),
  )

  public companion object {
    // Returns null only for a null json; otherwise it always builds an item from whatever each
    // reader yields.
    public fun fromJson(json: BamValue.ObjectValue?): DeviceComputerSpecCountItem? =
      json?.let {
        DeviceComputerSpecCountItem(
          spec = DeviceDeviceSpec.fromJson(it.fields["spec"]),
          displayName = readString(it.fields["display_name"]),
          count = readDouble(it.fields["count"]),
        )
      }
  }
}
