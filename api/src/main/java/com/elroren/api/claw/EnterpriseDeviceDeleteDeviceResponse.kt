/*
 * Models the reply to a device-delete call: a numeric code, a message and a nested data object,
 * each optional and defaulting to null. fromJson reads the same three keys that toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EnterpriseDeviceDeleteDeviceResponse(
  val code: kotlin.Double? = null,
  val msg: String? = null,
  val `data`: EnterpriseDeviceDeleteDeviceData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceDeleteDeviceResponse? =
        if (json == null) null else
      EnterpriseDeviceDeleteDeviceResponse(
      code = readDouble(json.fields["code"]),
      msg = readString(json.fields["msg"]),
      `data` = readObject(json.fields["data"]) { ojson -> EnterpriseDeviceDeleteDeviceData.fromJson(ojson) },
    )
  }
}
