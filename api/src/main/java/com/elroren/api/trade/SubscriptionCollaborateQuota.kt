/*
 * Holds three optional quota numbers, for collaborators, collaborative bots and collaborative
 * workflows, mapped to snake_case keys. toJson and fromJson use the same three keys, so what one
 * writes the other reads back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class SubscriptionCollaborateQuota(
    val collaboratorsQuota: Double? = null,
    val collaborativeBotsQuota: Double? = null,
    val collaborativeWorkflowsQuota: Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "collaborators_quota" to bamValueOrNull(collaboratorsQuota),
        "collaborative_bots_quota" to bamValueOrNull(collaborativeBotsQuota),
        "collaborative_workflows_quota" to bamValueOrNull(collaborativeWorkflowsQuota),
    )

    companion object {
        // Returns null for a null object; otherwise each quota is read by its own key.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            SubscriptionCollaborateQuota(
                collaboratorsQuota = readDouble(json.fields["collaborators_quota"]),
                collaborativeBotsQuota = readDouble(json.fields["collaborative_bots_quota"]),
                collaborativeWorkflowsQuota = readDouble(json.fields["collaborative_workflows_quota"]),
            )
        }
    }
}
