/*
 * Wraps the reply to a resource copy request: a status code, a message and a
 * ResourceCopyResourceData payload listing the new uris. It converts both directions through
 * BamValue objects.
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

data class ResourceCopyResourceResponse(
  val code: String? = null,
  val msg: String? = null,
  val `data`: ResourceCopyResourceData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCopyResourceResponse? {
      // A null object gives null; a missing data entry leaves data null without affecting the code
      // and msg fields.
      json ?: return null
      return ResourceCopyResourceResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { inner0 ->
          ResourceCopyResourceData.fromJson(inner0)
        }
      )
    }
  }
}
