/*
 * Wraps the reply to an available-device listing: a numeric code, a message and the page data.
 * fromJson hands the data object to EnterpriseDeviceListAvailableDeviceData.fromJson, so parsing
 * runs from this envelope down to each DeviceDeviceInfo entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceListAvailableDeviceResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: EnterpriseDeviceListAvailableDeviceData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input gives null. The data field is read only through readObject, which passes the
    // nested object to the page type's parser.
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListAvailableDeviceResponse? {
      if (json == null) {
        return null
      }
      return EnterpriseDeviceListAvailableDeviceResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { obj: BamValue.ObjectValue ->
          EnterpriseDeviceListAvailableDeviceData.fromJson(obj)
        },
      )
    }
  }
}
