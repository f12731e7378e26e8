/*
 * Carries the nickname and chosen agent identifiers sent when onboarding finishes. It converts
 * between the Kotlin fields and a JSON object with the keys "nickname" and "selected_agent_list",
 * and toJson and fromJson use the same keys in both directions.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class FinishOnboardingRequest(
  public val nickname: String? = null,
  public val selectedAgentList: List<String>? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "nickname" to bamValueOrNull(nickname),
      "selected_agent_list" to bamValueOrNull(selectedAgentList)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): FinishOnboardingRequest? {
      if (json == null) return null
      // A null input object gives null, not an empty request. Each element of the list is read on
      // its own through readString.
      return FinishOnboardingRequest(
          nickname = readString(json.fields["nickname"]),
          selectedAgentList = readList(json.fields["selected_agent_list"]) { it: BamValue ->
              readString(it) }
      )
    }
  }
}
