/*
 * Describes an update to a workspace as its id plus a new name and description, all optional
 * strings, and writes them to and reads them from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceUpdateWorkspaceRequest(
    val workspaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "workspace_id" to workspaceId.bamValueOrNull(),
      "name" to name.bamValueOrNull(),
      "description" to description.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceRequest? {
      val obj = json ?: return null
      return WorkspaceUpdateWorkspaceRequest(
          workspaceId = obj.fields["workspace_id"].readString(),
          name = obj.fields["name"].readString(),
          description = obj.fields["description"].readString(),
      )
    }
  }
}
