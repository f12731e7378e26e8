/*
 * Wraps a multimodal cost estimate with a numeric code and a message. toJson writes each field
 * under its own key, and fromJson rebuilds the object, returning null for a null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceEstimateMultimodalCostResponse(
  val `data`: ResourceEstimateMultimodalCostData? = null,
  val code: Double? = null,
  val msg: String? = null,
): BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(`data`),
      "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceEstimateMultimodalCostResponse? {
      if (json == null) return null
      // The nested data object goes through readObject with a callback, so
      // ResourceEstimateMultimodalCostData.fromJson parses its fields.
      return ResourceEstimateMultimodalCostResponse(`data` = readObject(json.fields["data"]) {
          value -> ResourceEstimateMultimodalCostData.fromJson(value) }, code =
          readDouble(json.fields["code"]), msg = readString(json.fields["msg"]))
    }
  }
}
