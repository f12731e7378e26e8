/*
 * Carries a usage record result with a status code and message, and maps it to and from a BamValue
 * object under the keys "data", "code" and "msg".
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

data class ModelGetModelUsageRecordResponse(
  val data: ModelModelUsageRecord? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelUsageRecordResponse? {
      if (json == null) return null
      return ModelGetModelUsageRecordResponse(
        data = readObject(json.fields["data"]) { ModelModelUsageRecord.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
