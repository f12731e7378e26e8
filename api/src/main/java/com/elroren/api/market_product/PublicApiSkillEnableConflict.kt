/*
 * Holds a display name and description, both optional strings, and maps them to and from a BAM
 * object under the keys show_name and show_description.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiSkillEnableConflict(
  val showName: String? = null,
  val showDescription: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "show_name" to bamValueOrNull(showName),
      "show_description" to bamValueOrNull(showDescription),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillEnableConflict? {
      // A null input returns null rather than an empty conflict, so callers must handle a missing
      // object separately from one with no fields.
      if (json == null) return null
      return PublicApiSkillEnableConflict(
        showName = readString(json.fields["show_name"]),
        showDescription = readString(json.fields["show_description"]),
      )
    }
  }
}
