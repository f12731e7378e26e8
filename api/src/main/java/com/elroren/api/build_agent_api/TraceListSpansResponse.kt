/*
 * Wraps a span listing reply, made of a data page plus code and msg, and converts it to and from
 * BamValue. The data object is handed to TraceListSpansData.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TraceListSpansResponse(
  public val `data`: TraceListSpansData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String property, yet it is written with the int64 number helper and read back with
   * readInt64. msg instead uses the plain string helpers.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(`data`),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TraceListSpansResponse? {
      if (json == null) return null
      return TraceListSpansResponse(
        `data` = readObject(json.fields["data"]) { TraceListSpansData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
