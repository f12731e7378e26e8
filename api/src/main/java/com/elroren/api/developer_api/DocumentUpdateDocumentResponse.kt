/*
 * Carries the reply to a document update: only a numeric code and a message, with no payload.
 * toJson writes the keys code and msg, and fromJson reads the same keys back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DocumentUpdateDocumentResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // Null input yields null rather than an instance whose fields are all null.
    public fun fromJson(json: BamValue.ObjectValue?): DocumentUpdateDocumentResponse? {
      if (json == null) {
        return null
      }
      return DocumentUpdateDocumentResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
