/*
 * Carries a device type and id as a BamValue object, where the Kotlin name deviceId travels under
 * the JSON key device_id in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileSystemDeviceInfo(
  val type: String? = null,
  val deviceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("type" to bamValueOrNull(this.type), "device_id" to bamValueOrNull(this.deviceId))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileSystemDeviceInfo? {
      if (json == null) return null
      // Renaming either key means changing toJson and this line together.
      return FileSystemDeviceInfo(type = readString(json.fields["type"]), deviceId = readString(json.fields["device_id"]))
    }
  }
}
