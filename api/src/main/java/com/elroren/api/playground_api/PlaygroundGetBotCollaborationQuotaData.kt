/*
 * Holds a collaboration quota: limits and current usage for collaboration bots and collaborators,
 * plus flags for whether collaborators can be opened or added, whether an upgrade is possible and
 * whether collaboration is active. toJson and fromJson map the same eight snake_case keys, so a
 * value read by fromJson is written back under identical names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class PlaygroundGetBotCollaborationQuotaData(
    val maxCollaborationBotCount: Double? = null,
    val maxCollaboratorsCount: Double? = null,
    val currentCollaborationBotCount: Double? = null,
    val currentCollaboratorsCount: Double? = null,
    val openCollaboratorsEnable: Boolean? = null,
    val addCollaboratorsEnable: Boolean? = null,
    val canUpgrade: Boolean? = null,
    val inCollaboration: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "max_collaboration_bot_count" to bamValueOrNull(maxCollaborationBotCount),
    "max_collaborators_count" to bamValueOrNull(maxCollaboratorsCount),
    "current_collaboration_bot_count" to bamValueOrNull(currentCollaborationBotCount),
    "current_collaborators_count" to bamValueOrNull(currentCollaboratorsCount),
    "open_collaborators_enable" to bamValueOrNull(openCollaboratorsEnable),
    "add_collaborators_enable" to bamValueOrNull(addCollaboratorsEnable),
    "can_upgrade" to bamValueOrNull(canUpgrade),
    "in_collaboration" to bamValueOrNull(inCollaboration),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotCollaborationQuotaData? {
      // A null object gives null instead of an instance with all eight fields unset.
      if (json == null) return null
      return PlaygroundGetBotCollaborationQuotaData(
        maxCollaborationBotCount = readDouble(json.fields["max_collaboration_bot_count"]),
        maxCollaboratorsCount = readDouble(json.fields["max_collaborators_count"]),
        currentCollaborationBotCount = readDouble(json.fields["current_collaboration_bot_count"]),
        currentCollaboratorsCount = readDouble(json.fields["current_collaborators_count"]),
        openCollaboratorsEnable = readBoolean(json.fields["open_collaborators_enable"]),
        addCollaboratorsEnable = readBoolean(json.fields["add_collaborators_enable"]),
        canUpgrade = readBoolean(json.fields["can_upgrade"]),
        inCollaboration = readBoolean(json.fields["in_collaboration"]),
      )
    }
  }
}
