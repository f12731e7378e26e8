/*
 * Holds a delivery error's name, bounce reason and suggested solution as three optional strings,
 * mapped one to one onto snake_case keys of a BamValue object in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EmailDeliveryErrorClassify(
  val errorName: String? = null,
  val bounceReason: String? = null,
  val bounceSolution: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "error_name" to bamValueOrNull(errorName),
      "bounce_reason" to bamValueOrNull(bounceReason),
      "bounce_solution" to bamValueOrNull(bounceSolution),
    )

  companion object {
    // Returns null only when json is null; any object yields an instance, with each field read by
    // its key through readString.
    fun fromJson(json: BamValue.ObjectValue?): EmailDeliveryErrorClassify? =
      json?.let {
        EmailDeliveryErrorClassify(
          errorName = readString(it.fields["error_name"]),
          bounceReason = readString(it.fields["bounce_reason"]),
          bounceSolution = readString(it.fields["bounce_solution"]),
        )
      }
  }
}
