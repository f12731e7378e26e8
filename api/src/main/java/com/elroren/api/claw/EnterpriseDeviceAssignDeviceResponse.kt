/*
 * Holds the reply to a device assignment, made of a numeric code, a message and a nested data
 * object, and turns it into or out of a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceAssignDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceAssignDeviceData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg),
          "data" to bamValueOrNull(data))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceAssignDeviceResponse? {
      // A null input gives a null response, not an empty one.
      json ?: return null
      return EnterpriseDeviceAssignDeviceResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data =
              readObject(json.fields["data"]) { value ->
                EnterpriseDeviceAssignDeviceData.fromJson(value)
              })
    }
  }
}
