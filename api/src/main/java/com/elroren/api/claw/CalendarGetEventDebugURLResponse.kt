/*
 * Wraps the reply to the debug URL request: a numeric code, a message and a nested data object.
 * Each is mapped to and from a BamValue object under its own key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarGetEventDebugURLResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: CalendarGetEventDebugURLData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CalendarGetEventDebugURLResponse? {
      if (json == null) return null
      return CalendarGetEventDebugURLResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { value -> CalendarGetEventDebugURLData.fromJson(value) }
      )
    }
  }
}
