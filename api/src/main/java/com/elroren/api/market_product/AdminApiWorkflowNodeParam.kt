/*
 * Holds a workflow node's input parameter list, output parameter list and terminate plan, and
 * converts them to and from a BamValue object. toJson writes each property under a snake_case key
 * through bamValueOrNull. fromJson reads the same keys back, passing each list element to
 * AdminApiWorkflowParameter.fromJson and the nested object to
 * AdminApiWorkflowTerminatePlan.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiWorkflowNodeParam(
  val inputParameters: List<AdminApiWorkflowParameter>? = null,
  val terminatePlan: AdminApiWorkflowTerminatePlan? = null,
  val outputParameters: List<AdminApiWorkflowParameter>? = null,
) : BamJsonSerializable {
  /**
   * The key names here must match the ones read in fromJson, or a value will not survive a
   * write-then-read round trip.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "input_parameters" to bamValueOrNull(inputParameters),
      "terminate_plan" to bamValueOrNull(terminatePlan),
      "output_parameters" to bamValueOrNull(outputParameters),
    )
  }

  companion object {
    /**
     * A null argument returns null rather than an instance with every field null. Both parameter
     * lists go through the same per-element AdminApiWorkflowParameter.fromJson call.
     */
    fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowNodeParam? {
      if (json == null) return null
      return AdminApiWorkflowNodeParam(
        inputParameters = json.fields["input_parameters"].readList { it.readObject { AdminApiWorkflowParameter.fromJson(it) } },
        terminatePlan = json.fields["terminate_plan"].readObject { AdminApiWorkflowTerminatePlan.fromJson(it) },
        outputParameters = json.fields["output_parameters"].readList { it.readObject { AdminApiWorkflowParameter.fromJson(it) } },
      )
    }
  }
}
