/*
 * Maps a rollback response that holds a restore history ID, a numeric code and a message to and
 * from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 数据库回滚响应
 */
data class DatabaseRollbackSpaceDatabaseResponse(
  val restoreHistoryId: String? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * These keys match the ones read in fromJson, so restore_history_id survives a round trip along
   * with the other fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("restore_history_id", bamValueOrNull(restoreHistoryId)),
    Pair("code", bamValueOrNull(code)),
    Pair("msg", bamValueOrNull(msg)),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseRollbackSpaceDatabaseResponse? {
      // A null object returns null, and code is read as a Double.
      if (json == null) return null
      return DatabaseRollbackSpaceDatabaseResponse(
        restoreHistoryId = readString(json.fields["restore_history_id"]),
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
