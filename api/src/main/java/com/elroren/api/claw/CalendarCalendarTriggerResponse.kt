/*
 * Carries a numeric code and a message, written to and read from a JSON object under the keys
 * "code" and "msg", with toJson and fromJson using the same key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CalendarCalendarTriggerResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  public companion object {
    // Returns null only for a null object; otherwise it fills both properties from their keys.
    public fun fromJson(json: BamValue.ObjectValue?): CalendarCalendarTriggerResponse? {
      if (json == null) return null
      return CalendarCalendarTriggerResponse(
        code = (json.fields["code"]).readDouble(),
        msg = (json.fields["msg"]).readString(),
      )
    }
  }
}
