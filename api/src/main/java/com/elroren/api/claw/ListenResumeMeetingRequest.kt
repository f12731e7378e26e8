/*
 * Request body naming the meeting to resume, with the same shape and the same key, meeting_id, as
 * the pause request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 输入参数
 */
data class ListenResumeMeetingRequest(
  /**
   * 听会id
   */
  val meetingId: String? = null,
) : BamJsonSerializable {
  /**
   * The String id is handed to the int64 number helper rather than written as text, and fromJson
   * reads it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "meeting_id" to bamInt64NumberOrNull(meetingId),
  )

  companion object {
    /**
     * 从 JSON 值解析。
     */
    fun fromJson(json: BamValue.ObjectValue?): ListenResumeMeetingRequest? = json?.let { bamObject ->
      ListenResumeMeetingRequest(
        meetingId = bamObject.fields["meeting_id"].readInt64(),
      )
    }
  }
}
