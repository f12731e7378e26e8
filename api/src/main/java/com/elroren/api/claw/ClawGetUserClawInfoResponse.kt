/*
 * Models the reply to a user-claw-info fetch: a numeric code, a message and an optional
 * ClawGetUserClawInfoData payload. Parsing goes three levels deep, from this class into
 * ClawGetUserClawInfoData and then into ClawUserClawInfo.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClawGetUserClawInfoResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ClawGetUserClawInfoData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    // A null object gives null. Otherwise each field is read with the same key toJson writes, code
    // as a Double, msg as a String and data as a nested object.
    fun fromJson(json: BamValue.ObjectValue?): ClawGetUserClawInfoResponse? = json?.let {
      ClawGetUserClawInfoResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        data = readObject(it.fields["data"]) { value -> ClawGetUserClawInfoData.fromJson(value) }
      )
    }
  }
}
