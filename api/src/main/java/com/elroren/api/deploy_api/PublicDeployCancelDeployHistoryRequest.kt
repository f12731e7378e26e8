/*
 * Request body for cancelling one deploy history entry, naming the project and the history entry
 * by ids that are held as strings but travel as int64 numbers.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployCancelDeployHistoryRequest(
  val projectId: String? = null,
  val deployHistoryId: String? = null,
) : BamJsonSerializable {
  /**
   * Both ids go through the int64 helper, so they leave as JSON numbers rather than strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployCancelDeployHistoryRequest? {
      // A null object yields null rather than a request with empty fields.
      if (json == null) return null
      return PublicDeployCancelDeployHistoryRequest(
        projectId = json.fields["project_id"].readInt64(),
        deployHistoryId = json.fields["deploy_history_id"].readInt64(),
      )
    }
  }
}
