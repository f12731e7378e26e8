/*
 * Holds a single command string and converts it to and from the shared object form under the key
 * "command".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeAgentUpgradeBridgeData(
  public val command: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject (
      "command" to bamValueOrNull(command),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeBridgeData? {
      // Null input yields null instead of an instance with a null command.
      if (json == null) return null
      return CozeAgentUpgradeBridgeData(
        command = json.fields["command"].readString(),
      )
    }
  }
}
