/*
 * Holds one page of agent skills plus a cursor for fetching the next page, mapped to and from a
 * BamValue object; toJson and fromJson must use the same snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiListProjectAgentSkillsData(
  public val agents: List<PublicApiAgentSkills>? = null,
  public val nextCursor: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "agents" to agents.bamValueOrNull(),
    "next_cursor" to nextCursor.bamValueOrNull()
  )

  public companion object {
    // Null input yields null; each list element is read as an object and parsed by
    // PublicApiAgentSkills.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiListProjectAgentSkillsData? = if (json == null) null else PublicApiListProjectAgentSkillsData(
      agents = json.fields["agents"].readList { it.readObject { PublicApiAgentSkills.fromJson(it) } },
      nextCursor = json.fields["next_cursor"].readString()
    )
  }
}
