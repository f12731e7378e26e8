/*
 * Converts a stop-meeting reply, made of a numeric code and a message, to and from a BamValue
 * object with the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenStopMeetingResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object yields null rather than a response with both fields unset.
    fun fromJson(json: BamValue.ObjectValue?): ListenStopMeetingResponse? {
      if (json == null) {
        return null
      }
      return ListenStopMeetingResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
