/*
 * Models the reply to an estimated TPM expansion cost query as a nested cost data object, a code
 * and a message. It converts to and from a BamValue object tree under the keys data, code and msg.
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

data class ModelGetEstimatedTpmExpansionCostResponse(
    val data: ModelGetEstimatedTpmExpansionCostData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionCostResponse? = json?.let {
      ModelGetEstimatedTpmExpansionCostResponse(
        data = readObject(it.fields["data"]) { value -> ModelGetEstimatedTpmExpansionCostData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
