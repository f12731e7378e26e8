/*
 * Wraps a policy generation reply: a nested data object, a code and a message; fromJson passes the
 * data field to PlaygroundGenerateUserQueryCollectPolicyData.fromJson through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGenerateUserQueryCollectPolicyResponse(
    val data: PlaygroundGenerateUserQueryCollectPolicyData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String, but it is written with the int64 number helper and read back with readInt64,
   * so both directions treat it as a 64-bit number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateUserQueryCollectPolicyResponse? {
      if (json == null) return null
      return PlaygroundGenerateUserQueryCollectPolicyResponse(
        data = readObject(json.fields["data"]) { PlaygroundGenerateUserQueryCollectPolicyData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
