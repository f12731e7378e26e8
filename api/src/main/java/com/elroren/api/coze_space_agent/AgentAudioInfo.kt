/*
 * Converts audio info between a typed class and a BamValue object, with four string fields and a
 * status whose conversion belongs to AgentAudioStatus.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentAudioInfo(
  public val uri: String? = null,
  public val url: String? = null,
  public val name: String? = null,
  public val status: AgentAudioStatus? = null,
  public val errorMsg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "uri" to bamValueOrNull(this.uri),
      "url" to bamValueOrNull(this.url),
      "name" to bamValueOrNull(this.name),
      "status" to bamValueOrNull(this.status),
      "error_msg" to bamValueOrNull(this.errorMsg),
    )
  }

public companion object {
  public fun fromJson(json: BamValue.ObjectValue?): AgentAudioInfo? {
    if (json == null) return null
    // The status value is taken from the map without going through readString and handed to
    // AgentAudioStatus.fromJson, which therefore gets null when the key is missing.
    return AgentAudioInfo(
      uri = readString(json.fields["uri"]),
      url = readString(json.fields["url"]),
      name = readString(json.fields["name"]),
      status = AgentAudioStatus.fromJson(json.fields["status"]),
      errorMsg = readString(json.fields["error_msg"]),
    )
  }
}
}
