/*
 * Payload nested under data in the start-meeting reply, holding the meeting id under the key
 * meeting_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenStartMeetingData(
  /**
   * 听会id
   */
  val meetingId: String? = null,
) : BamJsonSerializable {
  /**
   * The id stays a String in Kotlin but is written through the int64 number helper and read back
   * with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "meeting_id" to bamInt64NumberOrNull(meetingId),
  )

  companion object {
    /**
     * 从 JSON 值解析。
     */
    fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingData? = json?.let { bamObject ->
      ListenStartMeetingData(
        meetingId = bamObject.fields["meeting_id"].readInt64(),
      )
    }
  }
}
