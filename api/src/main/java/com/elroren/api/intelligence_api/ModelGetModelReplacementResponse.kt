/*
 * Maps a response envelope between a BamValue object and Kotlin. fromJson reads the "data", "code"
 * and "msg" keys, and toJson writes them back under the same keys. Building the nested data object
 * is handed to ModelModelReplacementData.fromJson.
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

data class ModelGetModelReplacementResponse(
  val data: ModelModelReplacementData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelReplacementResponse? {
      // A null input gives a null response, not one with all-null fields, so callers must handle
      // null.
      if (json == null) return null
      return ModelGetModelReplacementResponse(
        readObject(json.fields["data"]) { ModelModelReplacementData.fromJson(it) }
,
        readInt64(json.fields["code"])
,
        readString(json.fields["msg"])
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(this.data),
    "code" to bamInt64NumberOrNull(this.code),
    "msg" to bamValueOrNull(this.msg)
  )
}
