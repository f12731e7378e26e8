/*
 * Holds the code and message returned after clearing device history, and converts them to and from
 * a JSON object keyed "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountClearDeviceHistoryResponse(
  /**
   * 状态码
   */
  val code: String? = null,
  /**
   * 返回信息
   */
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // code is stored as a String, yet it is written with the int64 number helper and read back
    // with readInt64, so both directions use the int64 helpers under the same key.
    return bamObject(
      "code" to bamInt64NumberOrNull(code),
      "message" to bamValueOrNull(message),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AccountClearDeviceHistoryResponse? {
      json ?: return null
      return AccountClearDeviceHistoryResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
