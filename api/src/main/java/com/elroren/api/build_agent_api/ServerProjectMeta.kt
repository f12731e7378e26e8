/*
 * Describes a project by its id, name and icon, plus the ids of its enterprise and organization.
 * All five are written as string values into a BamValue object and rebuilt from the same
 * snake_case keys. Every field defaults to null, so a partly filled project is allowed.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerProjectMeta(
  val projectId: String? = null,
  val projectName: String? = null,
  val projectIcon: String? = null,
  val enterpriseId: String? = null,
  val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "project_id" to bamValueOrNull(projectId),
      "project_name" to bamValueOrNull(projectName),
      "project_icon" to bamValueOrNull(projectIcon),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "organization_id" to bamValueOrNull(organizationId)
    )
  }

  companion object {
    /**
     * Each property is read from fields by its own key, so the result for one key has no effect on
     * the others. A null json gives null, not an empty ServerProjectMeta.
     */
    fun fromJson(json: BamValue.ObjectValue?): ServerProjectMeta? =
      if (json == null) null else {
        ServerProjectMeta(
          projectId = json.fields["project_id"].readString(),
          projectName = json.fields["project_name"].readString(),
          projectIcon = json.fields["project_icon"].readString(),
          enterpriseId = json.fields["enterprise_id"].readString(),
          organizationId = json.fields["organization_id"].readString()
        )
      }
  }
}
