/*
 * Wraps the project id sent when asking for a runtime log count, serialized under the key
 * project_id.
 */
package com.elroren.api.deploy_api

/**
 * Project Runtime Logs Count请求
 */
data class PublicDeployGetRuntimeLogCountRequest(
    /** 项目id */
    val projectId: String? = null,) : com.elroren.api.BamJsonSerializable {
  /**
   * The Kotlin name projectId maps to the snake_case key project_id in both toJson and fromJson.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("project_id" to com.elroren.api.bamInt64NumberOrNull(projectId))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetRuntimeLogCountRequest? {
      // A null object yields a null request, not one with a null id.
      if (json == null) return null
      return PublicDeployGetRuntimeLogCountRequest(
        projectId = com.elroren.api.readInt64(json.fields["project_id"]),
      )
    }
  }
}
