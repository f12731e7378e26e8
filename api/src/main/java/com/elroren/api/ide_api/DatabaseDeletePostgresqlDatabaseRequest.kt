/*
 * Carries a request to delete databases in one project, as a project id and a list of database
 * ids, to and from a snake_case JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseDeletePostgresqlDatabaseRequest(
  val projectId: String? = null,
  val databaseIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamValueOrNull(projectId),
      "database_ids" to bamValueOrNull(databaseIds),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseDeletePostgresqlDatabaseRequest? {
      val obj = json ?: return null
      return DatabaseDeletePostgresqlDatabaseRequest(
        readString(obj.fields["project_id"]),
        readList(obj.fields["database_ids"]) { item -> readString(item) },
      )
    }
  }
}
