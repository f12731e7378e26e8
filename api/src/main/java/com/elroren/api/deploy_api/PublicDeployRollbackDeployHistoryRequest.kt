/*
 * Holds a request to roll a project back to an earlier deploy history entry, with an optional flag
 * for also rolling back the database. The class converts to and from a BamValue object under
 * snake_case keys. fromJson reads back the same keys that toJson writes, and every field defaults
 * to null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

public data class PublicDeployRollbackDeployHistoryRequest(
  val projectId: String? = null,
  val targetDeployHistoryId: String? = null,
  val rollbackDatabase: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Both IDs are held as strings but written through bamInt64NumberOrNull, unlike
   * rollbackDatabase; fromJson reads them back with readInt64.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    ("project_id" to bamInt64NumberOrNull(projectId)),
    ("target_deploy_history_id" to bamInt64NumberOrNull(targetDeployHistoryId)),
    ("rollback_database" to bamValueOrNull(rollbackDatabase)),
  )

  public companion object {
    // A null object gives a null request. A key missing from fields is looked up as null and
    // passed to its read helper in that form.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployRollbackDeployHistoryRequest? {
      if (json == null) return null
      return PublicDeployRollbackDeployHistoryRequest(
      projectId = readInt64(json.fields["project_id"]),
      targetDeployHistoryId = readInt64(json.fields["target_deploy_history_id"]),
      rollbackDatabase = readBoolean(json.fields["rollback_database"]),
    )
    }
  }
}
