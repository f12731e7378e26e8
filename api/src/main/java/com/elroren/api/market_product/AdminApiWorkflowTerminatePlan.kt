/*
 * Carries a workflow termination plan, made of an optional numeric type and optional text, and
 * maps it to and from a BAM object under the keys terminate_plan_type and content.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 工作流通用终止计划定义
 */
data class AdminApiWorkflowTerminatePlan(
    val terminatePlanType: Double? = null,

    val content: String? = null
) : BamJsonSerializable {

    companion object {
        /**
         * A null object gives null; otherwise each field is read by its key, and these keys must
         * match what toJson writes for a round trip to work.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowTerminatePlan? {
            if (json == null) return null
            return AdminApiWorkflowTerminatePlan(
                terminatePlanType = readDouble(json.fields["terminate_plan_type"]),
                content = readString(json.fields["content"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "terminate_plan_type" to bamValueOrNull(terminatePlanType),
        "content" to bamValueOrNull(content)
    )
}
