/*
 * Holds a create-document request made of two string identifiers and a nested document
 * description. toJson writes each property under its snake_case key (dataset_id, space_id,
 * document). fromJson reads the same keys back and delegates the nested object to
 * DocumentDocumentInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DocumentCreateDocumentRequest(
    val datasetId: String? = null,
    val spaceId: String? = null,
    val document: DocumentDocumentInfo? = null,
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "dataset_id" to bamValueOrNull(datasetId),
          "space_id" to bamValueOrNull(spaceId),
          "document" to bamValueOrNull(document)
      )

  companion object {
    // Each key is read on its own, so one absent field leaves only that property unset. Any key
    // name changed here must also change in toJson.
    fun fromJson(json: BamValue.ObjectValue?): DocumentCreateDocumentRequest? =
        if (json == null) null else
        DocumentCreateDocumentRequest(
            readString(json.fields["dataset_id"]),
            readString(json.fields["space_id"]),
            readObject(json.fields["document"]) { DocumentDocumentInfo.fromJson(it) },
        )
  }
}
