/*
 * Describes one table column: an id, a name, a semantic flag and a sequence. toJson writes these
 * under snake_case keys and fromJson reads them back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DocumentDocTableColumn(
    val id: String? = null,
    val columnName: String? = null,
    val isSemantic: Boolean? = null,
    val sequence: String? = null,
) : com.elroren.api.BamJsonSerializable {
  /**
   * columnName and isSemantic map to the wire keys column_name and is_semantic. sequence is
   * handled as a String, not as a number.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "id" to bamValueOrNull(id),
          "column_name" to bamValueOrNull(columnName),
          "is_semantic" to bamValueOrNull(isSemantic),
          "sequence" to bamValueOrNull(sequence)
      )

  companion object {
    // is_semantic goes through readBoolean and every other key through readString, matching the
    // types the constructor expects.
    fun fromJson(json: BamValue.ObjectValue?): DocumentDocTableColumn? =
        if (json == null) null else
        DocumentDocTableColumn(
            readString(json.fields["id"]),
            readString(json.fields["column_name"]),
            readBoolean(json.fields["is_semantic"]),
            readString(json.fields["sequence"]),
        )
  }
}
