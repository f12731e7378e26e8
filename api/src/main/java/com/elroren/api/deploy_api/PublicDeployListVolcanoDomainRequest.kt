/*
 * Carries the project ID for the request that lists a project's domain entries, under the
 * snake_case key project_id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 列出某应用的域名录入情况 请求
 */
public data class PublicDeployListVolcanoDomainRequest(
  /** 项目ID */
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoDomainRequest? = json?.let {
      PublicDeployListVolcanoDomainRequest(
        projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
