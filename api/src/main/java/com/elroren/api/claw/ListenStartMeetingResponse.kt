/*
 * Reply to a start-meeting call: a numeric code, a message and a nested data object carrying the
 * meeting id, all written to and read from a BAM object under code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenStartMeetingResponse(
  /**
   * 响应码
   */
  val code: Double? = null,
  /**
   * 响应信息
   */
  val msg: String? = null,
  /**
   * 听会id
   */
  val data: ListenStartMeetingData? = null,
) : BamJsonSerializable {
  /**
   * data goes to bamValueOrNull as a whole object rather than having its meeting_id field
   * flattened in here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    /**
     * 从 JSON 值解析。
     */
    fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingResponse? = json?.let { bamObject ->
      ListenStartMeetingResponse(
        code = bamObject.fields["code"].readDouble(),
        msg = bamObject.fields["msg"].readString(),
        data = bamObject.fields["data"].readObject { ListenStartMeetingData.fromJson(it) },
      )
    }
  }
}
