/*
 * Describes one table's name and total size, and converts both fields to and from a BAM JSON
 * object using the keys table_name and total_size.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 表大小
 */
data class SupabaseMgmtTableSizeInfo(
    /**
     * 表名称
     */
    val tableName: String? = null,
    /**
     * 表的总大小
     */
    val totalSize: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "table_name" to bamValueOrNull(tableName),
    "total_size" to bamValueOrNull(totalSize),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtTableSizeInfo? {
      // A null object yields null rather than an instance, so callers must handle a missing table
      // entry themselves.
      if (json == null) return null
      return SupabaseMgmtTableSizeInfo(
        tableName = readString(json.fields["table_name"]),
        totalSize = readString(json.fields["total_size"]),
      )
    }
  }
}
