/*
 * Carries an agent update, with an optional file as raw bytes, to and from the shared object form;
 * toJson and fromJson use the same snake_case keys, so the two lists must change together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

public data class CozeAgentUpdateAgentRequest(
  public val agentId: String? = null,
  public val agentName: String? = null,
  public val description: String? = null,
  public val fileName: String? = null,
  public val fileContent: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject (
      "agent_id" to bamValueOrNull(agentId),
      "agent_name" to bamValueOrNull(agentName),
      "description" to bamValueOrNull(description),
      "file_name" to bamValueOrNull(fileName),
      "file_content" to bamValueOrNull(fileContent),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpdateAgentRequest? {
      if (json == null) return null
      return CozeAgentUpdateAgentRequest(
        agentId = json.fields["agent_id"].readString(),
        agentName = json.fields["agent_name"].readString(),
        description = json.fields["description"].readString(),
        fileName = json.fields["file_name"].readString(),
        fileContent = json.fields["file_content"].readBinary(),
      )
    }
  }
}
