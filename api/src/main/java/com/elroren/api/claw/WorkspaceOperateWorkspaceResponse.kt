/*
 * Models the envelope returned for a workspace operation, holding nested operation data, a numeric
 * code and a message, each converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceOperateWorkspaceResponse(
    val data: WorkspaceOperateWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceOperateWorkspaceResponse? {
      // A null input gives a null response; data is parsed by
      // WorkspaceOperateWorkspaceData.fromJson, which in turn hands its workspace to
      // WorkspaceWorkspace.fromJson.
      val obj = json ?: return null
      return WorkspaceOperateWorkspaceResponse(
          data = obj.fields["data"].readObject { WorkspaceOperateWorkspaceData.fromJson(it) },
          code = obj.fields["code"].readDouble(),
          msg = obj.fields["msg"].readString(),
      )
    }
  }
}
