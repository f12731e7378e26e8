/*
 * Request for one draft intelligence, identified by an id, a type and a version string, serialised
 * under the keys intelligence_id, intelligence_type and version.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SearchGetDraftIntelligenceInfoRequest(
  val intelligenceId: String? = null,
  val intelligenceType: IntelligenceCommonStructIntelligenceType? = null,
  val version: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "intelligence_id" to bamValueOrNull(this.intelligenceId),
    "intelligence_type" to bamValueOrNull(this.intelligenceType),
    "version" to bamValueOrNull(this.version),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceInfoRequest? {
      // Only a null object returns null. Otherwise each field is read from its own key, and the
      // type field is passed raw to its type's fromJson instead of going through readString.
      if (json == null) return null
      return SearchGetDraftIntelligenceInfoRequest(
        intelligenceId = readString(json.fields["intelligence_id"]),
        intelligenceType = IntelligenceCommonStructIntelligenceType.fromJson(json.fields["intelligence_type"]),
        version = readString(json.fields["version"]),
      )
    }
  }
}
