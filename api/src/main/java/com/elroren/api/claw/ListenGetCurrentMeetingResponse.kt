/*
 * Maps a response envelope to and from a BAM object: a numeric code, a message string and a nested
 * ListenGetCurrentMeetingData. toJson writes each property under its key, and fromJson reads each
 * key back with a type-specific reader. The data object is handed to
 * ListenGetCurrentMeetingData.fromJson, which in turn hands the meeting to ListenMeeting.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenGetCurrentMeetingResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ListenGetCurrentMeetingData? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ListenGetCurrentMeetingResponse? {
      if (json == null) return null
      return ListenGetCurrentMeetingResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { ListenGetCurrentMeetingData.fromJson(it) }
      )
    }
  }
}
