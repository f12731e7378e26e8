/*
 * Models the reply to a node deletion as a code, a message and an optional
 * DeveloperApiDeleteNodeData payload; fromJson passes the nested data object to
 * DeveloperApiDeleteNodeData.fromJson, and toJson writes it back through bamValueOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDeleteNodeResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDeleteNodeData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteNodeResponse? {
      if (json == null) return null
      return DeveloperApiDeleteNodeResponse(
          code = json.fields["code"].readInt64(),
          msg = json.fields["msg"].readString(),
          data = json.fields["data"].readObject { DeveloperApiDeleteNodeData.fromJson(it) },
      )
    }
  }
}
