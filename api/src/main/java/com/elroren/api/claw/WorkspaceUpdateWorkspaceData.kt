/*
 * Holds the optional workspace carried in an update result and converts it to and from a BamValue
 * object under the key workspace.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class WorkspaceUpdateWorkspaceData(
    val workspace: WorkspaceWorkspace? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "workspace" to workspace.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceData? {
      // A null input returns null; otherwise the nested object is handed to
      // WorkspaceWorkspace.fromJson through readObject.
      val obj = json ?: return null
      return WorkspaceUpdateWorkspaceData(
          workspace = obj.fields["workspace"].readObject { WorkspaceWorkspace.fromJson(it) },
      )
    }
  }
}
