/*
 * Describes one local agent by framework, name, description and icon, converting to and from
 * BamValue.ObjectValue with snake_case keys such as agent_name.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentLocalAgentItem(
    val framework: CozeAgentAgentFramework? = null,
    val agentName: String? = null,
    val description: String? = null,
    val icon: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "framework" to bamValueOrNull(framework),
      "agent_name" to bamValueOrNull(agentName),
      "description" to bamValueOrNull(description),
      "icon" to bamValueOrNull(icon),
  )

  companion object {
    // Returns null for a null json. Unlike the string fields, framework goes raw to
    // CozeAgentAgentFramework.fromJson rather than through a read helper, so that type decides how
    // its value is parsed.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentLocalAgentItem? = json?.let {
      CozeAgentLocalAgentItem(
          framework = CozeAgentAgentFramework.fromJson(it.fields["framework"]),
          agentName = readString(it.fields["agent_name"]),
          description = readString(it.fields["description"]),
          icon = readString(it.fields["icon"]),
      )
    }
  }
}
