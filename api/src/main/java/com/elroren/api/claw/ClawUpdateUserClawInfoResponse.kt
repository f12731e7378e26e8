/*
 * Models the reply to an update, which carries only a numeric code and a message, with no data
 * payload unlike the fetch response.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ClawUpdateUserClawInfoResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives null; otherwise code is read as a Double and msg as a String.
    fun fromJson(json: BamValue.ObjectValue?): ClawUpdateUserClawInfoResponse? = json?.let {
      ClawUpdateUserClawInfoResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
