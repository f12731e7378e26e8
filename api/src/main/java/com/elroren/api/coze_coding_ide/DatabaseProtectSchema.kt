/*
 * Maps a protected schema name and its table names to and from a BamValue object keyed "schema"
 * and "tables".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 保护的 schema
 */
data class DatabaseProtectSchema(
  /**
   * 保护的 schema 名称
   */
  val schema: String? = null,
  /**
   * 保护的 schema 下的表名
   */
  val tables: List<String>? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson, or a round trip loses the field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("schema", bamValueOrNull(schema)),
    Pair("tables", bamValueOrNull(tables)),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseProtectSchema? {
      // A null object returns null rather than an instance with every field null.
      if (json == null) return null
      return DatabaseProtectSchema(
        schema = readString(json.fields["schema"]),
        tables = readList(json.fields["tables"]) { value -> readString(value) },
      )
    }
  }
}
