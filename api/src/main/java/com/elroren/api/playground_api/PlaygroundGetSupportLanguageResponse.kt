/*
 * Holds the supported-language reply as an optional list of PlaygroundLanguageConfig, stored under
 * the single key language_list.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Response listing the supported languages.
 */
data class PlaygroundGetSupportLanguageResponse(
  val languageList: List<PlaygroundLanguageConfig>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "language_list" to bamValueOrNull(languageList),
    )

  companion object {
    // Returns null only for a null input. The list is read with readList, and each element is
    // passed through readObject into PlaygroundLanguageConfig.fromJson to build one language
    // entry.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSupportLanguageResponse? {
      if (json == null) return null
      return PlaygroundGetSupportLanguageResponse(
        languageList = json.fields["language_list"].readList { item -> item.readObject { PlaygroundLanguageConfig.fromJson(it) } },
      )
    }
  }
}
