/*
 * Describes a request to list agent skills for one project, optionally paged by cursor, limited to
 * owned agents or filtered by first-party skill source; toJson and fromJson map each property to
 * the same snake_case key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiListProjectAgentSkillsRequest(
  public val projectId: String? = null,
  public val cursor: String? = null,
  public val ownedAgentsOnly: Boolean? = null,
  public val firstPartySkillSource: ProductCommonFirstPartySkillSource? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamInt64NumberOrNull(),
    "cursor" to cursor.bamValueOrNull(),
    "owned_agents_only" to ownedAgentsOnly.bamValueOrNull(),
    "first_party_skill_source" to firstPartySkillSource.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiListProjectAgentSkillsRequest? = if (json == null) null else PublicApiListProjectAgentSkillsRequest(
      projectId = json.fields["project_id"].readInt64(),
      cursor = json.fields["cursor"].readString(),
      ownedAgentsOnly = json.fields["owned_agents_only"].readBoolean(),
      firstPartySkillSource = ProductCommonFirstPartySkillSource.fromJson(json.fields["first_party_skill_source"])
    )
  }
}
