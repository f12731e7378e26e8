/*
 * Holds a create-document reply of a numeric code, a text message and an id. toJson and fromJson
 * map each one to its key of the same name.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DocumentCreateDocumentResponse(
    val code: Double? = null,
    val msg: String? = null,
    val id: String? = null,
) : com.elroren.api.BamJsonSerializable {
  /**
   * code is a Double, so it is written as a plain number rather than through an integer encoding.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamValueOrNull(code),
          "msg" to bamValueOrNull(msg),
          "id" to bamValueOrNull(id)
      )

  companion object {
    // A null input object yields null. Otherwise code goes through readDouble and msg and id
    // through readString, each from its own key.
    fun fromJson(json: BamValue.ObjectValue?): DocumentCreateDocumentResponse? =
        if (json == null) null else
        DocumentCreateDocumentResponse(
            readDouble(json.fields["code"]),
            readString(json.fields["msg"]),
            readString(json.fields["id"]),
        )
  }
}
