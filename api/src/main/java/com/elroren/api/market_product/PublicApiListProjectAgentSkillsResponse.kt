/*
 * Wraps the listing result in an envelope of numeric code, message and data, where data is a
 * nested PublicApiListProjectAgentSkillsData read and written through its own fromJson and toJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiListProjectAgentSkillsResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: PublicApiListProjectAgentSkillsData? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to `data`.bamValueOrNull()
  )

  public companion object {
    // Null input yields null; the nested data object is parsed by
    // PublicApiListProjectAgentSkillsData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiListProjectAgentSkillsResponse? = if (json == null) null else PublicApiListProjectAgentSkillsResponse(
      code = json.fields["code"].readDouble(),
      message = json.fields["message"].readString(),
      `data` = json.fields["data"].readObject { PublicApiListProjectAgentSkillsData.fromJson(it) }
    )
  }
}
