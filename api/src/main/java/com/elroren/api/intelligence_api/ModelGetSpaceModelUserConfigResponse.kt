/*
 * Response envelope for the space model user config request: "data" holds a
 * ModelGetSpaceModelUserConfigData, with "code" and "msg" beside it, and toJson and fromJson use
 * the same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetSpaceModelUserConfigResponse(
  val data: ModelGetSpaceModelUserConfigData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetSpaceModelUserConfigResponse? {
      // A null input object returns null before any field is read.
      if (json == null) return null
      return ModelGetSpaceModelUserConfigResponse(
        data = readObject(json.fields["data"]) { ModelGetSpaceModelUserConfigData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
