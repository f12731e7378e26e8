/*
 * Maps a request to roll back a project's databases to a point in time within an environment, to
 * and from a BamValue object with snake_case keys such as "project_id" and "database_ids".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseRestorePostgresqlDatabaseRequest(
  /**
   * 项目ID
   */
  val projectId: String? = null,
  /**
   * 数据库ID 批量回滚
   */
  val databaseIds: List<String>? = null,
  /**
   * 環境
   */
  val env: CommonMemoryEnv? = null,
  /**
   * 需要回滚的时间点
   */
  val timestamp: String? = null,
) : BamJsonSerializable {
  /**
   * The env value is passed to bamValueOrNull as a CommonMemoryEnv, and fromJson rebuilds it
   * through CommonMemoryEnv.fromJson, so both sides must agree on its form.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("project_id", bamValueOrNull(projectId)),
    Pair("database_ids", bamValueOrNull(databaseIds)),
    Pair("env", bamValueOrNull(env)),
    Pair("timestamp", bamValueOrNull(timestamp)),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseRequest? {
      // A null object returns null, and the timestamp is kept as a string and not parsed here.
      if (json == null) return null
      return DatabaseRestorePostgresqlDatabaseRequest(
        projectId = readString(json.fields["project_id"]),
        databaseIds = readList(json.fields["database_ids"]) { value -> readString(value) },
        env = CommonMemoryEnv.fromJson(json.fields["env"]),
        timestamp = readString(json.fields["timestamp"]),
      )
    }
  }
}
