package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readString

/**
 * PublicDeployNeedExpansion请求类型
 */
public data class PublicDeployNeedExpansionRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * projectId stays a String here and is written through bamInt64NumberOrNull, while fromJson
   * reads it back with readString.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployNeedExpansionRequest? {
      if (json == null) return null
      return PublicDeployNeedExpansionRequest(
          projectId = readString(json.fields["project_id"]),
      )
    }
  }
}
