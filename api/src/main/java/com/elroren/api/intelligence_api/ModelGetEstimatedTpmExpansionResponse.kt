/*
 * Models the reply to an estimated TPM expansion query as ModelGetEstimatedTpmExpansionData, a
 * code and a message. It has the same keys and code handling as the cost response and differs only
 * in the type parsed for data.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelGetEstimatedTpmExpansionResponse(
    val data: ModelGetEstimatedTpmExpansionData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
  companion object {
    // A null json returns null. Otherwise the nested data object is handed to
    // ModelGetEstimatedTpmExpansionData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionResponse? = json?.let {
      ModelGetEstimatedTpmExpansionResponse(
        data = readObject(it.fields["data"]) { value -> ModelGetEstimatedTpmExpansionData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
