/*
 * Maps the upgrade information object between Kotlin and the Bam JSON tree. toJson writes each
 * property under its snake_case key, and the companion's fromJson rebuilds the class from those
 * same keys, so the two key sets must stay in step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

/**
 * Upgrade information
 */
public data class OpenapiBatchAddCollaboratorResponseDataUpgradeInfo(
  /**
   * Indicates if upgrade is possible
   */
  public val canUpgrade: Boolean? = null,
  /**
   * Current collaborator limit
   */
  public val currentCollaboratorLimit: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "can_upgrade" to bamValueOrNull(this.canUpgrade),
    "current_collaborator_limit" to bamInt64NumberOrNull(this.currentCollaboratorLimit),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchAddCollaboratorResponseDataUpgradeInfo? {
      if (json == null) return null
      return OpenapiBatchAddCollaboratorResponseDataUpgradeInfo(
        canUpgrade = readBoolean(json.fields["can_upgrade"]),
        currentCollaboratorLimit = readInt64(json.fields["current_collaborator_limit"]),
      )
    }
  }
}
