/*
 * Holds two optional numeric counts, open_count and total, and converts them to and from a JSON
 * object; toJson and fromJson use the same keys, so a written object can be read back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class ModelCustomModelSpaceInfo(
  public val openCount: Double? = null,
  public val total: Double? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "open_count" to openCount.bamValueOrNull(), "total" to total.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelCustomModelSpaceInfo? {
      // A null object yields null rather than an instance with both counts unset.
      if (json == null) return null
      return ModelCustomModelSpaceInfo(
          json.fields["open_count"].readDouble(),
          json.fields["total"].readDouble(),
      )
    }
  }
}
