/*
 * Describes a change to one document: its id, a new status, a new name and table column metadata,
 * all serialized under snake_case keys. Decoding hands the status to
 * DocumentDocumentStatus.fromJson and each table_meta entry to DocumentDocTableColumn.fromJson, so
 * those types decide how their nested values are read.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DocumentUpdateDocumentRequest(
  public val documentId: String? = null,
  public val status: DocumentDocumentStatus? = null,
  public val documentName: String? = null,
  public val tableMeta: List<DocumentDocTableColumn>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "document_id" to bamValueOrNull(documentId),
    "status" to bamValueOrNull(status),
    "document_name" to bamValueOrNull(documentName),
    "table_meta" to bamValueOrNull(tableMeta),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DocumentUpdateDocumentRequest? {
      if (json == null) {
        return null
      }
      // status receives the raw field value directly, while each table_meta item is first
      // unwrapped by readObject before it is decoded.
      return DocumentUpdateDocumentRequest(
        documentId = readString(json.fields["document_id"]),
        status = DocumentDocumentStatus.fromJson(json.fields["status"]),
        documentName = readString(json.fields["document_name"]),
        tableMeta = readList(json.fields["table_meta"]) { value -> readObject(value) { obj -> DocumentDocTableColumn.fromJson(obj) } },
      )
    }
  }
}
