/*
 * Converts a workflow terminate plan, made of a numeric plan type and text content, between the
 * Bam JSON object and this data class. toJson and fromJson share the same two snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * WorkflowTerminatePlan
 */
public data class PublicApiWorkflowTerminatePlan(
    val terminatePlanType: Double? = null,
    val content: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "terminate_plan_type" to bamValueOrNull(terminatePlanType),
      "content" to bamValueOrNull(content),
  )

  public companion object {
    // terminate_plan_type is read with readDouble to match the Double property. A null input
    // returns null, and a missing key passes a null lookup to its reader.
    public fun fromJson(fromJsonValue: BamValue.ObjectValue?): PublicApiWorkflowTerminatePlan? {
      if (fromJsonValue == null) return null
      return PublicApiWorkflowTerminatePlan(
        terminatePlanType = readDouble(fromJsonValue.fields["terminate_plan_type"]),
        content = readString(fromJsonValue.fields["content"]),
      )
    }
  }
}
