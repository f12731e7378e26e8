/*
 * Maps a response envelope to and from a BAM object: a numeric code, a message string and a nested
 * ListenGetMeetingData. toJson writes each property under its key. fromJson reads each key with a
 * type-specific reader and hands the data object to ListenGetMeetingData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenGetMeetingResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ListenGetMeetingData? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ListenGetMeetingResponse? {
      if (json == null) return null
      return ListenGetMeetingResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { ListenGetMeetingData.fromJson(it) }
      )
    }
  }
}
