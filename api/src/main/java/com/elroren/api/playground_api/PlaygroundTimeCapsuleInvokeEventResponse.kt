/*
 * Converts the time-capsule invoke response, made of a result code and a message, to and from a
 * JSON object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * InvokeEvent响应
 */
public data class PlaygroundTimeCapsuleInvokeEventResponse(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is kept as a String but written with the int64 helper and read with readInt64. On the
   * wire it is a number, while Kotlin code compares it as text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundTimeCapsuleInvokeEventResponse? {
      if (json == null) return null
      return PlaygroundTimeCapsuleInvokeEventResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
