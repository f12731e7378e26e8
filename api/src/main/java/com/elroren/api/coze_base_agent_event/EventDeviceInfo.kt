/*
 * Holds a device id and device type as optional strings and converts them to and from a BamValue
 * object under the keys device_id and device_type.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventDeviceInfo(
  val deviceId: String? = null,
  val deviceType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "device_id" to bamValueOrNull(this.deviceId),
    "device_type" to bamValueOrNull(this.deviceType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventDeviceInfo? {
      // With a null object the result is null instead of an info holding two nulls.
      json ?: return null
      return EventDeviceInfo(
        deviceId = readString(json.fields["device_id"]),
        deviceType = readString(json.fields["device_type"]),
      )
    }
  }
}
