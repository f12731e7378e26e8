package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64

public data class PublicDeployStopDeployUnitRequest(
  /**
   *   项目 ID
   */
  public val projectId: String? = null,
  /**
   *   部署历史 ID
   */
  public val deployHistoryId: String? = null,
) : BamJsonSerializable {
  /**
   * Both IDs are held as String but are written through bamInt64NumberOrNull. fromJson reads the
   * same keys back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployStopDeployUnitRequest? {
      if (json == null) return null
      return PublicDeployStopDeployUnitRequest(
          projectId = readInt64(json.fields["project_id"]),
          deployHistoryId = readInt64(json.fields["deploy_history_id"]),
        )
    }
  }
}
