/*
 * Describes one device spec offer (its spec, name, storage text, hourly price, title, description
 * and mode) and converts it to and from a BAM object under snake_case keys. Spec and mode are
 * decoded through their own types' fromJson, while the other fields use readString and readDouble.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DeviceSpecItem(
  public val spec: DeviceDeviceSpec? = null,
  public val specName: String? = null,
  public val storageDesc: String? = null,
  public val pricePerHour: Double? = null,
  public val title: String? = null,
  public val desc: String? = null,
  public val mode: DeviceDeviceMode? = null,
) : BamJsonSerializable {
  /**
   * These keys must stay identical to those read in fromJson so that an item survives a round
   * trip.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "spec" to spec.bamValueOrNull(),
    "spec_name" to specName.bamValueOrNull(),
    "storage_desc" to storageDesc.bamValueOrNull(),
    "price_per_hour" to pricePerHour.bamValueOrNull(),
    "title" to title.bamValueOrNull(),
    "desc" to desc.bamValueOrNull(),
    "mode" to mode.bamValueOrNull(),
  )

  public companion object {
    // A null object gives a null item, but any object present yields an item, even one with no
    // keys at all.
    public fun fromJson(json: BamValue.ObjectValue?): DeviceSpecItem? {
      if (json == null) {
        return null
      }
      return DeviceSpecItem(
        spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
        specName = json.fields["spec_name"].readString(),
        storageDesc = json.fields["storage_desc"].readString(),
        pricePerHour = json.fields["price_per_hour"].readDouble(),
        title = json.fields["title"].readString(),
        desc = json.fields["desc"].readString(),
        mode = DeviceDeviceMode.fromJson(json.fields["mode"]),
      )
    }
  }
}
