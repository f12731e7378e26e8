/*
 * Holds a project id and a deploy history id as optional strings and converts them to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 请求类型
 */
public data class PublicDeployPauseDeployUnitRequest(
    val projectId: String? = null,
    val deployHistoryId: String? = null,
) : BamJsonSerializable {
  /**
   * Both ids stay Strings in Kotlin but are written as int64 numbers, and fromJson reads them back
   * with readInt64 under the same keys.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployPauseDeployUnitRequest? {
      if (json == null) return null
      return PublicDeployPauseDeployUnitRequest(
          projectId = readInt64(json.fields["project_id"]),
          deployHistoryId = readInt64(json.fields["deploy_history_id"]),
      )
    }
  }
}
