/*
 * Holds one suggestion, a query string and its title, and converts it to and from a BamValue
 * object using the keys suggest_query and suggest_title.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceSuggestQueryOutput(
  val suggestQuery: String? = null,
  val suggestTitle: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("suggest_query" to bamValueOrNull(suggestQuery), "suggest_title" to bamValueOrNull(suggestTitle))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSuggestQueryOutput? {
      if (json == null) return null
      // These keys must match toJson: suggestQuery maps to suggest_query and suggestTitle to
      // suggest_title.
      return ResourceSuggestQueryOutput(readString(json.fields["suggest_query"]), readString(json.fields["suggest_title"]))
    }
  }
}
