/*
 * Holds the reply to a request for a resource's web URLs: an optional code, message and nested
 * data object. toJson and fromJson use the same three keys, and data is built and read through
 * ResourceGetWebUrlResponseData in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceGetWebUrlResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val data: ResourceGetWebUrlResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ResourceGetWebUrlResponse? {
      // A missing object returns null rather than an empty response, so callers must handle null.
      if (json == null) return null
      // Each absent key leaves its property null; data reaches the nested fromJson only through
      // readObject.
      return ResourceGetWebUrlResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { ResourceGetWebUrlResponseData.fromJson(it) },
      )
    }
  }
}
