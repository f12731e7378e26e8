/*
 * Carries the data for resuming an HTML plan: the plan itself, a numeric resume type and a
 * rewritten query. toJson and fromJson share the snake_case keys of a BamValue object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentHtmlPlanResumeData(
    val htmlPlan: AgentHtmlPlan? = null,
    val resumeType: Double? = null,
    val rewriteQuery: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "html_plan" to bamValueOrNull(htmlPlan),
        "resume_type" to bamValueOrNull(resumeType),
        "rewrite_query" to bamValueOrNull(rewriteQuery),
    )

    public companion object {
        // Returns null only when json is null; the nested html_plan object is handed to
        // AgentHtmlPlan.fromJson, and the other two fields are read as plain values.
        public fun fromJson(json: BamValue.ObjectValue?): AgentHtmlPlanResumeData? = json?.let { obj ->
            AgentHtmlPlanResumeData(
                htmlPlan = readObject(obj.fields["html_plan"]) { value -> AgentHtmlPlan.fromJson(value) },
                resumeType = readDouble(obj.fields["resume_type"]),
                rewriteQuery = readString(obj.fields["rewrite_query"]),
            )
        }
    }
}
