/*
 * Carries a device's IP and city and converts them to and from the device_ip and device_city keys
 * of an object value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiDeviceLocation(
  public val deviceIp: String? = null,
  public val deviceCity: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "device_ip" to bamValueOrNull(deviceIp),
      "device_city" to bamValueOrNull(deviceCity)
    )
  }

  public companion object {
    /**
     * Only a null input gives null; an object lacking either key still yields an instance.
     */
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiDeviceLocation? {
      val obj = json ?: return null
      return OpenapiDeviceLocation(
        deviceIp = obj.fields["device_ip"].readString(),
        deviceCity = obj.fields["device_city"].readString()
      )
    }
  }
}
