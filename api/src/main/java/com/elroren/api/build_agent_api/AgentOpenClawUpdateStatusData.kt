/*
 * Holds an OpenClaw update status report and converts it to and from a BamValue object. status is
 * kept as the enum and is decoded through AgentOpenClawUpdateStatus.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AgentOpenClawUpdateStatusData(
    /** @key status */
    val status: AgentOpenClawUpdateStatus? = null,
    /** @key update_content */
    val updateContent: String? = null,
    /** @key estimated_minutes */
    val estimatedMinutes: Double? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a round trip loses the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
        "update_content" to bamValueOrNull(updateContent),
        "estimated_minutes" to bamValueOrNull(estimatedMinutes)
    )
    companion object {
        // Null input returns null. A status code outside 1 to 3 leaves status null while
        // update_content and estimated_minutes are still read.
        fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawUpdateStatusData? {
            if (json == null) return null
            return AgentOpenClawUpdateStatusData(
                status = AgentOpenClawUpdateStatus.fromJson(json.fields["status"]),
                updateContent = json.fields["update_content"].readString(),
                estimatedMinutes = json.fields["estimated_minutes"].readDouble()
            )
        }
    }
}
