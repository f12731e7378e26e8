/*
 * Wraps the reply to a session list request. It holds a code, a msg and a nested
 * SessionListSessionData page, and converts them to and from a BamValue object with the same keys
 * in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionListSessionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionListSessionData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null for a null object. The data field is decoded by SessionListSessionData.fromJson
    // via readObject.
    fun fromJson(json: BamValue.ObjectValue?): SessionListSessionResponse? = if (json == null) null else SessionListSessionResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"], { SessionListSessionData.fromJson(it) }),
    )
  }
}
