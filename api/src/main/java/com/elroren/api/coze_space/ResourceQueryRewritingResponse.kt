/*
 * Carries the code and message of a query-rewriting response and converts them to and from a
 * BamValue object under the keys "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ResourceQueryRewritingResponse(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceQueryRewritingResponse? {
      if (json == null) return null
      return ResourceQueryRewritingResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
