/*
 * Carries a summary tied to a target id, with its type and content, as three optional strings
 * written and read under snake_case keys of a BAM object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentSummaryData(
    val targetId: String? = null,
    val summaryType: String? = null,
    val summaryContent: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_id" to bamValueOrNull(targetId),
        "summary_type" to bamValueOrNull(summaryType),
        "summary_content" to bamValueOrNull(summaryContent)
    )

    companion object {
        // A null object yields null rather than a summary whose fields are all empty.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AgentSummaryData(
                readString(it.fields["target_id"]), readString(it.fields["summary_type"]),
                readString(it.fields["summary_content"])
            )
        }
    }
}
