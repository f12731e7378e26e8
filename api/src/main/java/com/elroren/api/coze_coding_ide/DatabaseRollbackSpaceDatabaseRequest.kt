/*
 * Maps a request to roll one database in a space back to a timestamp, to and from a BamValue
 * object keyed "space_id", "database_id" and "timestamp".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 数据库回滚请求
 */
data class DatabaseRollbackSpaceDatabaseRequest(
  /**
   * Space ID
   */
  val spaceId: String? = null,
  /**
   * Database ID
   */
  val databaseId: String? = null,
  /**
   * 时间戳
   */
  val timestamp: String? = null,
) : BamJsonSerializable {
  /**
   * Property names are camelCase but the keys are snake_case, and fromJson reads the same three
   * keys.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("space_id", bamValueOrNull(spaceId)),
    Pair("database_id", bamValueOrNull(databaseId)),
    Pair("timestamp", bamValueOrNull(timestamp)),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseRollbackSpaceDatabaseRequest? {
      // A null object returns null, and each field is read on its own from its key.
      if (json == null) return null
      return DatabaseRollbackSpaceDatabaseRequest(
        spaceId = readString(json.fields["space_id"]),
        databaseId = readString(json.fields["database_id"]),
        timestamp = readString(json.fields["timestamp"]),
      )
    }
  }
}
