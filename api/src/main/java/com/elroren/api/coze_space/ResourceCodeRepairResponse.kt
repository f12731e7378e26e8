/*
 * Wraps the reply to a resource code repair request: a status code, a message and a nested
 * payload. toJson nests the payload's own object, and fromJson rebuilds it through
 * ResourceCodeRepairResponseData.fromJson.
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

data class ResourceCodeRepairResponse(
  val code: String? = null,
  val msg: String? = null,
  val `data`: ResourceCodeRepairResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCodeRepairResponse? {
      // A null object gives null; a missing or null data entry leaves data null without failing
      // the whole response.
      json ?: return null
      return ResourceCodeRepairResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { inner0 ->
          ResourceCodeRepairResponseData.fromJson(inner0)
        }
      )
    }
  }
}
