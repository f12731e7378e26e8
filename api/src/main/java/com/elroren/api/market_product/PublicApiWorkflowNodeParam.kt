/*
 * Holds a workflow node's input and output parameter lists and its terminate plan, and moves them
 * to and from a BamValue object. fromJson reverses toJson key by key and hands each nested value
 * to that type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiWorkflowNodeParam(
    val inputParameters: List<PublicApiWorkflowParameter>? = null,
    val terminatePlan: PublicApiWorkflowTerminatePlan? = null,
    val outputParameters: List<PublicApiWorkflowParameter>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "input_parameters" to bamValueOrNull(inputParameters),
        "terminate_plan" to bamValueOrNull(terminatePlan),
        "output_parameters" to bamValueOrNull(outputParameters)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowNodeParam? {
            // A null object short-circuits to null.
            if (json == null) return null
            return PublicApiWorkflowNodeParam(
                inputParameters = json.fields["input_parameters"].readList { it.readObject { PublicApiWorkflowParameter.fromJson(it) } },
                terminatePlan = json.fields["terminate_plan"].readObject { PublicApiWorkflowTerminatePlan.fromJson(it) },
                outputParameters = json.fields["output_parameters"].readList { it.readObject { PublicApiWorkflowParameter.fromJson(it) } }
            )
        }
    }
}
