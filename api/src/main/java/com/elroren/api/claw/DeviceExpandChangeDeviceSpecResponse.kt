/*
 * Holds the reply to a spec change: a numeric code, a message and an optional nested data object,
 * each converted to and from BAM.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeviceExpandChangeDeviceSpecResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: DeviceExpandChangeDeviceSpecData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Null input gives null. The data field goes to readObject together with
    // DeviceExpandChangeDeviceSpecData.fromJson, which decodes the nested object.
    fun fromJson(json: BamValue.ObjectValue?): DeviceExpandChangeDeviceSpecResponse? = json?.let { obj ->
      DeviceExpandChangeDeviceSpecResponse(
        code = readDouble(obj.fields["code"]),
        msg = readString(obj.fields["msg"]),
        data = readObject(obj.fields["data"]) { DeviceExpandChangeDeviceSpecData.fromJson(it) },
      )
    }
  }
}
