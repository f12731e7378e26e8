/*
 * Carries the banner details returned for a project: a show type and an agent id. Both are
 * strings, read from and written to the JSON keys "show_type" and "agent_id".
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class GetProjectBannerData(
  public val showType: String? = null,
  public val agentId: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "show_type" to bamValueOrNull(showType),
      "agent_id" to bamValueOrNull(agentId)
  )

  public companion object {
    // Returns null for a null object. Otherwise each field is looked up separately in json.fields
    // by its snake_case key.
    public fun fromJson(json: BamValue.ObjectValue?): GetProjectBannerData? {
      if (json == null) return null
      return GetProjectBannerData(
          showType = readString(json.fields["show_type"]),
          agentId = readString(json.fields["agent_id"])
      )
    }
  }
}
