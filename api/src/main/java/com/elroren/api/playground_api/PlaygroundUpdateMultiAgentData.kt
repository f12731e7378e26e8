/*
 * Holds the result of a multi-agent update, an optional branch and a same_with_online flag, and
 * maps both to and from a Bam JSON object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class PlaygroundUpdateMultiAgentData(
  public val branch: PlaygroundBranch? = null,
  public val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject("branch" to bamValueOrNull(branch),
      "same_with_online" to bamValueOrNull(sameWithOnline))

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundUpdateMultiAgentData? {
      if (json == null) {
        return null
      }
      // The raw branch field goes straight to PlaygroundBranch.fromJson without the readObject
      // wrapper that the response classes use for nested data; a null json has already returned
      // null above.
      return PlaygroundUpdateMultiAgentData(branch =
          PlaygroundBranch.fromJson(json.fields["branch"]), sameWithOnline =
          json.fields["same_with_online"].readBoolean())
    }
  }
}
