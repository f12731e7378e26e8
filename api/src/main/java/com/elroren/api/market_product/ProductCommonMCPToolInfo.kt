/*
 * Holds an MCP tool's name and description, both optional, and converts them to and from a wire
 * object keyed "name" and "description".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Name and description of an MCP tool.
 */
public data class ProductCommonMCPToolInfo(
  public val name: String? =
    null,
  public val description: String? =
    null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description)
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonMCPToolInfo? {
      // A missing object gives null rather than an instance with empty fields, so callers can tell
      // an absent tool from an empty one.
      if (json == null) return null
      return ProductCommonMCPToolInfo(
          name = readString(json.fields["name"]),
          description = readString(json.fields["description"])
        )
    }
  }
}
