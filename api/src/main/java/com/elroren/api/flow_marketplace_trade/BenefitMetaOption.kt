/*
 * Describes one benefit option with a numeric value, display name and description, icon URL and
 * style key, mirrored to and from a BamValue object. toJson writes each property under its
 * snake_case key, and fromJson reads the same keys back. Renaming a key on only one side breaks
 * the round trip. A null input to fromJson gives null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class BenefitMetaOption public constructor(
  public val `value`: Double? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val iconUrl: String? = null,
  public val styleKey: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "value" to bamValueOrNull(value),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "icon_url" to bamValueOrNull(iconUrl),
      "style_key" to bamValueOrNull(styleKey),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitMetaOption? = json?.let {
      BenefitMetaOption(
        `value` = json.fields["value"].readDouble(),
        name = json.fields["name"].readString(),
        description = json.fields["description"].readString(),
        iconUrl = json.fields["icon_url"].readString(),
        styleKey = json.fields["style_key"].readString(),
      )
    }
  }
}
