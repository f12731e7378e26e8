/*
 * Groups an HTML plan, a numeric resume_type and a rewrite_query string, and converts them to and
 * from a BamValue object under those snake_case keys. The nested plan is parsed by
 * MessageHtmlPlan.fromJson, which in turn parses its own design items.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MessageHtmlPlanResumeData(
    public val htmlPlan: MessageHtmlPlan? = null,
    public val resumeType: Double? = null,
    public val rewriteQuery: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "html_plan" to bamValueOrNull(htmlPlan),
        "resume_type" to bamValueOrNull(resumeType),
        "rewrite_query" to bamValueOrNull(rewriteQuery),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageHtmlPlanResumeData? {
            // A null input yields null rather than an object.
            if (json == null) return null
            // Each property is looked up by its own key, so the order of keys in the object does
            // not matter.
            return MessageHtmlPlanResumeData(
                htmlPlan = readObject(json.fields["html_plan"]) { MessageHtmlPlan.fromJson(it) },
                resumeType = readDouble(json.fields["resume_type"]),
                rewriteQuery = readString(json.fields["rewrite_query"]),
            )
        }
    }
}
