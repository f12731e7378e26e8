/*
 * Carries the target workspace id and the operation to apply, writing both into a BamValue object
 * and reading them back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceOperateWorkspaceRequest(
    val workspaceId: String? = null,
    val operation: WorkspaceWorkspaceOperation? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "workspace_id" to workspaceId.bamValueOrNull(),
      "operation" to operation.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceOperateWorkspaceRequest? {
      val obj = json ?: return null
      return WorkspaceOperateWorkspaceRequest(
          workspaceId = obj.fields["workspace_id"].readString(),
          operation = WorkspaceWorkspaceOperation.fromJson(obj.fields["operation"]),
      )
    }
  }
}
