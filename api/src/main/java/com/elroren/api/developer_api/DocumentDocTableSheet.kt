/*
 * Describes one table sheet by id, name and row total. The id and total are kept as Kotlin Strings
 * but travel as 64-bit integer numbers in the BamValue tree.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DocumentDocTableSheet(
    val id: String? = null,
    val sheetName: String? = null,
    val totalRow: String? = null,
) : com.elroren.api.BamJsonSerializable {
  /**
   * id and total_row go through bamInt64NumberOrNull rather than bamValueOrNull, so they are
   * written as int64 numbers. sheet_name stays an ordinary string value.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "id" to bamInt64NumberOrNull(id),
          "sheet_name" to bamValueOrNull(sheetName),
          "total_row" to bamInt64NumberOrNull(totalRow)
      )

  companion object {
    // readInt64 pairs with the writer above for id and total_row. Changing the encoding on one
    // side means changing it on the other.
    fun fromJson(json: BamValue.ObjectValue?): DocumentDocTableSheet? =
        if (json == null) null else
        DocumentDocTableSheet(
            readInt64(json.fields["id"]),
            readString(json.fields["sheet_name"]),
            readInt64(json.fields["total_row"]),
        )
  }
}
