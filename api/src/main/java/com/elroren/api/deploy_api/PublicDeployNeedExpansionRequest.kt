package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * PublicDeployNeedExpansion请求类型
 */
public data class PublicDeployNeedExpansionRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * projectId stays a String here and is written through bamInt64NumberOrNull, and fromJson
   * reads it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployNeedExpansionRequest? {
      if (json == null) return null
      return PublicDeployNeedExpansionRequest(
          projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
