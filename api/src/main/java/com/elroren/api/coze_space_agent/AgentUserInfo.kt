/*
 * Holds a user's connector_uid and converts it to and from a BamValue object under that single
 * key.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentUserInfo(
  public val connectorUid: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_uid" to bamValueOrNull(this.connectorUid),
  )

  public companion object {
    // Returns null only for a null json. An object without connector_uid still yields an
    // AgentUserInfo, built from a null lookup.
    public fun fromJson(json: BamValue.ObjectValue?): AgentUserInfo? = json?.let { value ->
      AgentUserInfo(
        connectorUid = readString(value.fields["connector_uid"]),
      )
    }
  }
}
