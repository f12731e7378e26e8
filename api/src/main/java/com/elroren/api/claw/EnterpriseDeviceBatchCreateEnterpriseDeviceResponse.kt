/*
 * Holds the reply to a batch device creation, just a numeric code and a message, with no data
 * object. It converts to and from a BamValue object under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EnterpriseDeviceBatchCreateEnterpriseDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

  companion object {
    fun fromJson(
        json: BamValue.ObjectValue?
    ): EnterpriseDeviceBatchCreateEnterpriseDeviceResponse? {
      // A null input gives a null response.
      json ?: return null
      return EnterpriseDeviceBatchCreateEnterpriseDeviceResponse(
          code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]))
    }
  }
}
