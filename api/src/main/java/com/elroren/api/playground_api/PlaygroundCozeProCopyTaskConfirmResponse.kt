/*
 * Models the confirm reply as just code and msg, with no data payload; fromJson reads the same
 * keys toJson writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundCozeProCopyTaskConfirmResponse(
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: ObjectValue?): PlaygroundCozeProCopyTaskConfirmResponse? =
      if (json == null) null else PlaygroundCozeProCopyTaskConfirmResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
  }
}
