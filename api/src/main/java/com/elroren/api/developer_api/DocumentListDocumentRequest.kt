/*
 * Holds the query for listing documents: a dataset id, an optional document id, and page and size
 * numbers. These are written to and read from the bam object model under snake_case keys. toJson
 * and fromJson use the same four key names, so a request written by one can be read back by the
 * other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DocumentListDocumentRequest(
  public val datasetId: String? = null,
  public val page: Double? = null,
  public val size: Double? = null,
  public val documentId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "dataset_id" to bamValueOrNull(datasetId),
    "page" to bamValueOrNull(page),
    "size" to bamValueOrNull(size),
    "document_id" to bamValueOrNull(documentId),
  )

  public companion object {
    // A null object returns null. Each field is read on its own by key, so one missing key does
    // not affect the others.
    public fun fromJson(json: BamValue.ObjectValue?): DocumentListDocumentRequest? {
      if (json == null) {
        return null
      }
      return DocumentListDocumentRequest(
        datasetId = readString(json.fields["dataset_id"]),
        page = readDouble(json.fields["page"]),
        size = readDouble(json.fields["size"]),
        documentId = readString(json.fields["document_id"]),
      )
    }
  }
}
