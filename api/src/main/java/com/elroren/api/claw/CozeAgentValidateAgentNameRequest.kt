/*
 * Builds and reads the request body for checking an agent name, holding one name under the
 * snake_case key "agent_name".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentValidateAgentNameRequest(
  val agentName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "agent_name" to bamValueOrNull(value = this.agentName)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentValidateAgentNameRequest? {
      // fromJson reads the same key that toJson writes, so renaming one side requires renaming the
      // other.
      return if (json == null) null else CozeAgentValidateAgentNameRequest(
        agentName = readString(json.fields["agent_name"])
      )
    }
  }
}
