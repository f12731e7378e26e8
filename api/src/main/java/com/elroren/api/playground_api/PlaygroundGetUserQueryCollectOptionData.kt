/*
 * Holds the collect-option payload, connector infos plus a policy template string, and maps it to
 * and from a BamValue object. toJson and fromJson use the same keys, "support_connectors" and
 * "private_policy_template", so renaming only one side breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetUserQueryCollectOptionData(
  val supportConnectors: List<PlaygroundConnectorInfo>? = null,
  val privatePolicyTemplate: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "support_connectors" to supportConnectors.bamValueOrNull(),
      "private_policy_template" to privatePolicyTemplate.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserQueryCollectOptionData? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserQueryCollectOptionData(
        supportConnectors = readList(json.fields["support_connectors"]) { value ->
          readObject(value, PlaygroundConnectorInfo::fromJson)
        },
        privatePolicyTemplate = readString(json.fields["private_policy_template"]),
      )
    }
  }
}
