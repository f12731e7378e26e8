/*
 * Reply to the collect-event request; it converts a numeric code and a message to and from a JSON
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldCollectEventResponse(
  /**
   * 返回码code
   */
  val code: Double? = null,
  /**
   * 消息体
   */
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldCollectEventResponse? {
      json ?: return null
      // code is read with readDouble and held as a Double, unlike the account responses, which
      // hold it as a String.
      return ApiOldCollectEventResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
