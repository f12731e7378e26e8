/*
 * Maps one database restore history record between its Kotlin form and a JSON object with
 * snake_case keys. toJson writes all eight fields under fixed key names, and fromJson reads the
 * same keys back, so a key renamed in one place must also be renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseDatabaseRestoreHistoryItem(
  val id: String? = null,
  val databaseId: String? = null,
  val status: DatabaseDatabaseRestoreStatus? = null,
  val restoreTargetTime: String? = null,
  val errorMessage: String? = null,
  val commitId: String? = null,
  val restoreStartTime: String? = null,
  val restoreEndTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "database_id" to bamValueOrNull(databaseId),
      "status" to bamValueOrNull(status),
      "restore_target_time" to bamValueOrNull(restoreTargetTime),
      "error_message" to bamValueOrNull(errorMessage),
      "commit_id" to bamValueOrNull(commitId),
      "restore_start_time" to bamValueOrNull(restoreStartTime),
      "restore_end_time" to bamValueOrNull(restoreEndTime),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseRestoreHistoryItem? {
      // A null input object gives a null result instead of an item whose fields are all null.
      val obj = json ?: return null
      // The arguments are positional, so their order must follow the constructor's parameter
      // order.
      return DatabaseDatabaseRestoreHistoryItem(
        readString(obj.fields["id"]),
        readString(obj.fields["database_id"]),
        DatabaseDatabaseRestoreStatus.fromJson(obj.fields["status"]),
        readString(obj.fields["restore_target_time"]),
        readString(obj.fields["error_message"]),
        readString(obj.fields["commit_id"]),
        readString(obj.fields["restore_start_time"]),
        readString(obj.fields["restore_end_time"]),
      )
    }
  }
}
