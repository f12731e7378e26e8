/*
 * Holds the data block of an update-agent response, an optional branch and an optional
 * same-with-online flag, and converts it to and from a JSON object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class PlaygroundUpdateAgentData(
  public val branch: PlaygroundBranch? = null,
  public val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "branch" to bamValueOrNull(branch),
    "same_with_online" to bamValueOrNull(sameWithOnline),
  )

  public companion object {
    // Returns null only when json itself is null; otherwise it builds an instance, reading each
    // property from its own key.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateAgentData? {
      json ?: return null
      return PlaygroundUpdateAgentData(
        branch = PlaygroundBranch.fromJson(json.fields["branch"]),
        sameWithOnline = json.fields["same_with_online"].readBoolean(),
      )
    }
  }
}
