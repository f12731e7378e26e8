package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Wire model for a project bound to a deployment. Every field is optional, and keys absent from
 * the JSON stay null.
 */
data class PublicDeployBoundProjectInfo(
  val projectId: String? = null,
  val projectName: String? = null,
  val shareLink: String? = null,
  val auditStatus: CommonDeployConnectorAuditStatus? = null,
) : BamJsonSerializable {
  /**
   * project_id is held as a String but written through the int64 helper, so it goes out as a
   * number, and fromJson reads it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "project_name" to bamValueOrNull(projectName),
    "share_link" to bamValueOrNull(shareLink),
    "audit_status" to bamValueOrNull(auditStatus),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployBoundProjectInfo? {
      if (json == null) return null
      return PublicDeployBoundProjectInfo(
        projectId = json.fields["project_id"].readInt64(),
        projectName = json.fields["project_name"].readString(),
        shareLink = json.fields["share_link"].readString(),
        auditStatus = CommonDeployConnectorAuditStatus.fromJson(json.fields["audit_status"]),
      )
    }
  }
}
