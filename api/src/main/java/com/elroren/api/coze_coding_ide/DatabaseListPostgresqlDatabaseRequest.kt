/*
 * Converts a request holding a project id, a list of database ids and an environment to and from a
 * BamValue object, with the same snake_case keys in both directions so that fromJson can read back
 * what toJson writes.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseListPostgresqlDatabaseRequest(
  val projectId: String? = null,
  val databaseIds: List<String>? = null,
  val env: CommonMemoryEnv? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamValueOrNull(projectId),
      "database_ids" to bamValueOrNull(databaseIds),
      "env" to bamValueOrNull(env)
    )

  companion object {
    // Arguments are positional and must follow the constructor's order. A null object returns null
    // instead of a request with every field null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseListPostgresqlDatabaseRequest? = if (json == null) null else DatabaseListPostgresqlDatabaseRequest(
      readString(json.fields["project_id"]),
      readList(json.fields["database_ids"]) { value -> readString(value) },
      CommonMemoryEnv.fromJson(json.fields["env"])
    )
  }
}
