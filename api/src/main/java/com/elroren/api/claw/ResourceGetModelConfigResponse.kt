/*
 * Wraps the model config reply in code, msg and data fields. fromJson returns null only for a null
 * input and otherwise always builds a response. It passes the data object to
 * ResourceGetModelConfigData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetModelConfigResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: ResourceGetModelConfigData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelConfigResponse? {
      if (json == null) return null
      return ResourceGetModelConfigResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { ResourceGetModelConfigData.fromJson(it) }
      )
    }
  }
}
