/*
 * Request body for starting a meeting, keyed by claw_id, which toJson and fromJson map to and from
 * a BAM object.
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
data class ListenStartMeetingRequest(
  /**
   * 帐号id
   */
  val clawId: String? = null,
) : BamJsonSerializable {
  /**
   * Like meetingId in the other requests, clawId is a String passed to the int64 number helper.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId),
  )

  companion object {
    /**
     * 从 JSON 值解析。
     */
    fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingRequest? = json?.let { bamObject ->
      ListenStartMeetingRequest(
        clawId = bamObject.fields["claw_id"].readInt64(),
      )
    }
  }
}
