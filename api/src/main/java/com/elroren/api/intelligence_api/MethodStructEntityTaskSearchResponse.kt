/*
 * Converts a task-search response envelope to and from BamValue objects, with toJson writing data,
 * code and msg under the same keys that fromJson reads, and handing the nested data object to
 * MethodStructEntityTaskSearchResponseData.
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

public data class MethodStructEntityTaskSearchResponse(
  public val `data`: MethodStructEntityTaskSearchResponseData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * The code property is a String in Kotlin, yet it is written with the int64 helper here and read
   * back in fromJson with readInt64, unlike msg, which uses the plain value and string helpers.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
  )

  public companion object {
    // A null input object gives null, not an empty response.
    public fun fromJson(obj: BamValue.ObjectValue?): MethodStructEntityTaskSearchResponse? {
      if (obj == null) return null
      return MethodStructEntityTaskSearchResponse(
          data = obj.fields["data"].readObject { MethodStructEntityTaskSearchResponseData.fromJson(it) },
          code = obj.fields["code"].readInt64(),
          msg = obj.fields["msg"].readString(),
      )
    }
  }
}
