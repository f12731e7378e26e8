/*
 * Maps the same data, code and msg envelope to and from a BamValue object, with a
 * ModelModelUsageData payload. fromJson hands the nested object to that type's fromJson, and
 * toJson writes all three keys back.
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

data class ModelGetModelUsageDataResponse(
  val data: ModelModelUsageData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelUsageDataResponse? {
      // A null input returns null, so a missing body never becomes an empty response.
      if (json == null) return null
      return ModelGetModelUsageDataResponse(
        readObject(json.fields["data"]) { ModelModelUsageData.fromJson(it) }
,
        readInt64(json.fields["code"])
,
        readString(json.fields["msg"])
      )
    }
  }

  /**
   * "code" goes through bamInt64NumberOrNull, which pairs with the readInt64 read in fromJson,
   * while "data" and "msg" use the generic bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(this.data),
    "code" to bamInt64NumberOrNull(this.code),
    "msg" to bamValueOrNull(this.msg)
  )
}
