/*
 * Models a response envelope with nested workspace data, a numeric code and a message, and
 * converts between this data class and a BamValue object in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceMGetWorkspaceResponse(
    val data: WorkspaceMGetWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceMGetWorkspaceResponse? {
      // A null input yields a null response rather than an empty one; each property is read from
      // its own key, and data is delegated to WorkspaceMGetWorkspaceData.fromJson.
      val obj = json ?: return null
      return WorkspaceMGetWorkspaceResponse(
          data = obj.fields["data"].readObject { WorkspaceMGetWorkspaceData.fromJson(it) },
          code = obj.fields["code"].readDouble(),
          msg = obj.fields["msg"].readString(),
      )
    }
  }
}
