/*
 * Holds one page of a document listing: a list of per-document info objects and a total count,
 * converted to and from the bam object model under the snake_case keys documents_info and total.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DocumentListDocumentData(
  public val documentsInfo: List<DocumentDocumentInfo>? = null,
  public val total: Double? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "documents_info" to bamValueOrNull(documentsInfo),
    "total" to bamValueOrNull(total),
  )

  public companion object {
    // Null input yields null rather than an empty instance. Each documents_info element is
    // unwrapped by readObject and then decoded by DocumentDocumentInfo.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): DocumentListDocumentData? {
      if (json == null) {
        return null
      }
      return DocumentListDocumentData(
        documentsInfo = readList(json.fields["documents_info"]) { value -> readObject(value) { obj -> DocumentDocumentInfo.fromJson(obj) } },
        total = readDouble(json.fields["total"]),
      )
    }
  }
}
