/*
 * Reply to a resume-meeting call, identical in shape to the pause reply: a numeric code and a
 * message under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenResumeMeetingResponse(
  /**
   * 响应码
   */
  val code: Double? = null,
  /**
   * 响应信息
   */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    /**
     * 从 JSON 值解析。
     */
    fun fromJson(json: BamValue.ObjectValue?): ListenResumeMeetingResponse? = json?.let { bamObject ->
      ListenResumeMeetingResponse(
        code = bamObject.fields["code"].readDouble(),
        msg = bamObject.fields["msg"].readString(),
      )
    }
  }
}
