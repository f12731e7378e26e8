/*
 * Holds the result of a debug API call: code, message, success flag, raw response text, reason and
 * a list of response parameter descriptions. fromJson and toJson share the same snake_case keys,
 * and nested parameters are handled by DeveloperApiAPIParameter.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDebugAPIResponse(
  val code: String? = null,
  val msg: String? = null,
  val responseParams: List<DeveloperApiAPIParameter>? = null,
  val success: Boolean? = null,
  val resp: String? = null,
  val reason: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String in Kotlin but is written through bamInt64NumberOrNull, so on the wire it is
   * an int64 number rather than text.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "response_params" to bamValueOrNull(responseParams),
      "success" to bamValueOrNull(success),
      "resp" to bamValueOrNull(resp),
      "reason" to bamValueOrNull(reason),
    )

  companion object {
    // readInt64 hands the code back as a String; each response_params element goes through
    // readObject into DeveloperApiAPIParameter.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDebugAPIResponse? {
      if (json == null) return null
      return DeveloperApiDebugAPIResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        responseParams = readList(json.fields["response_params"]) { readObject(it) { DeveloperApiAPIParameter.fromJson(it) } },
        success = readBoolean(json.fields["success"]),
        resp = readString(json.fields["resp"]),
        reason = readString(json.fields["reason"]),
      )
    }
  }
}
