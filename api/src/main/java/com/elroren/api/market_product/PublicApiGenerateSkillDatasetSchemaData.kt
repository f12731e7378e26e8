/*
 * Carries a generated skill dataset schema as one optional string, converting it to and from a
 * BamValue object under the schema key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGenerateSkillDatasetSchemaData(
    val schema: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGenerateSkillDatasetSchemaData? {
      // A null object gives null rather than an empty instance.
      if (json == null) return null
      return PublicApiGenerateSkillDatasetSchemaData(
        schema = kotlin.run {
          readString(json.fields["schema"])
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "schema" to bamValueOrNull(schema),
    )
  }
}
