/*
 * Wraps the reply to a document listing: a numeric code, a message and a nested
 * DocumentListDocumentData payload. Decoding reads the outer object and passes the data field on
 * to DocumentListDocumentData.fromJson, so the two classes form one decoding chain.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DocumentListDocumentResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: DocumentListDocumentData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    // Returns null for a null object. The data field goes through readObject before
    // DocumentListDocumentData.fromJson, the same way DocumentListDocumentData unwraps its list
    // items.
    public fun fromJson(json: BamValue.ObjectValue?): DocumentListDocumentResponse? {
      if (json == null) {
        return null
      }
      return DocumentListDocumentResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readObject(json.fields["data"]) { obj -> DocumentListDocumentData.fromJson(obj) },
      )
    }
  }
}
