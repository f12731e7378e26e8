/*
 * Holds a code, a message and an optional nested ResourceText2JsonResponseData, and converts them
 * to and from a BamValue object. The nested data is written through bamValueOrNull and parsed back
 * by handing it to ResourceText2JsonResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceText2JsonResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceText2JsonResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceText2JsonResponse? = json?.let {
      ResourceText2JsonResponse(
        readInt64(it.fields["code"]),
        readString(it.fields["msg"]),
        readObject(it.fields["data"]) { json -> ResourceText2JsonResponseData.fromJson(json) },
      )
    }
  }
}
