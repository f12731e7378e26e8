/*
 * Holds three optional collaboration quotas as Double values and converts them to and from a BAM
 * object with snake_case keys. toJson and fromJson use the same three key strings, so a quota
 * written by one is read back into the same property by the other.
 */
package com.elroren.api.flow_marketplace_trade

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
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "collaborators_quota" to collaboratorsQuota.bamValueOrNull(),
    "collaborative_bots_quota" to collaborativeBotsQuota.bamValueOrNull(),
    "collaborative_workflows_quota" to collaborativeWorkflowsQuota.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCollaborateQuota? {
      // A null object gives null, not a quota with every field unset.
      val fields = json?.fields ?: return null
      return SubscriptionCollaborateQuota(
        collaboratorsQuota = fields["collaborators_quota"].readDouble(),
        collaborativeBotsQuota = fields["collaborative_bots_quota"].readDouble(),
        collaborativeWorkflowsQuota = fields["collaborative_workflows_quota"].readDouble()
      )
    }
  }
}
