/*
 * Wraps the reply to a composer message list request. It holds a numeric code, a msg string and an
 * optional nested data object, and converts them to and from a BamValue object under the keys
 * code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionListComposerMessageResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionListComposerMessageData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null for a null object. The nested data field is decoded by
    // SessionListComposerMessageData.fromJson through readObject.
    fun fromJson(json: BamValue.ObjectValue?): SessionListComposerMessageResponse? = if (json == null) null else SessionListComposerMessageResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"], { SessionListComposerMessageData.fromJson(it) }),
    )
  }
}
