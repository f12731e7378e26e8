/*
 * Carries a project id and a deploy history id, both held as Strings, and converts them to and
 * from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployGetDeployHistoryRequest(
  val projectId: String? = null,
  val deployHistoryId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(this.projectId),
    "deploy_history_id" to bamInt64NumberOrNull(this.deployHistoryId),
  )

  companion object {
    // Null input returns null. Both ids are read with readInt64.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployHistoryRequest? {
      if (json == null) return null

      return PublicDeployGetDeployHistoryRequest(
        projectId = readInt64(json.fields["project_id"]),
        deployHistoryId = readInt64(json.fields["deploy_history_id"]),
      )
    }
  }
}
