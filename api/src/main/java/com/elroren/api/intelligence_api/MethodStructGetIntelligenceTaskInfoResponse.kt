/*
 * Holds the reply to an intelligence task info request: a nested MethodStructIntelligenceTaskInfo
 * plus code and msg. It converts to and from a BamValue object, and toJson and fromJson use the
 * same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MethodStructGetIntelligenceTaskInfoResponse(
  public val data: MethodStructIntelligenceTaskInfo? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MethodStructGetIntelligenceTaskInfoResponse? {
      if (json == null) {
        return null
      }
      return MethodStructGetIntelligenceTaskInfoResponse(
        data = json.fields["data"].readObject { MethodStructIntelligenceTaskInfo.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
