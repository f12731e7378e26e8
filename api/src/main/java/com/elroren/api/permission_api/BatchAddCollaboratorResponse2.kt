/*
 * Models a batch-add response with a code, a message and an
 * OpenapiBatchAddCollaboratorResponseData payload. It converts to and from a BamValue object whose
 * keys match the property names.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchAddCollaboratorResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiBatchAddCollaboratorResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BatchAddCollaboratorResponse2? {
      // Null input gives null. Otherwise the "data" entry goes through readObject with
      // OpenapiBatchAddCollaboratorResponseData.fromJson, so the nested payload is parsed by that
      // type's own fromJson.
      if (json == null) return null
      return BatchAddCollaboratorResponse2(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { OpenapiBatchAddCollaboratorResponseData.fromJson(it) },
      )
    }
  }
}
