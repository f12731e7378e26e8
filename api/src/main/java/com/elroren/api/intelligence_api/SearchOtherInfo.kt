/*
 * Bundles optional search-result details and converts them to and from an object with snake_case
 * keys. These details are open and deletion times kept as raw strings, a bot mode, a prompt mode,
 * a status, an overseas-removal flag, a tag string and a list of general tags. Decoding passes
 * each raw enum field to that enum type's own fromJson and reads the other fields with the shared
 * read helpers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class SearchOtherInfo(
  val recentlyOpenTime: String? = null,
  val botMode: SearchBotMode? = null,
  val promptMode: SearchPromptMode? = null,
  val hasOverseasRemoveFeature: Boolean? = null,
  val estimatedDeletedAt: String? = null,
  val intelligenceTag: String? = null,
  val status: SearchIntelligenceStatus? = null,
  val generalProjectTag: List<String>? = null,
) : BamJsonSerializable {
  /**
   * Enums and the tag list are passed to bamValueOrNull as they are, so their encoding depends on
   * that helper.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "recently_open_time" to bamValueOrNull(recentlyOpenTime),
      "bot_mode" to bamValueOrNull(botMode),
      "prompt_mode" to bamValueOrNull(promptMode),
      "has_overseas_remove_feature" to bamValueOrNull(hasOverseasRemoveFeature),
      "estimated_deleted_at" to bamValueOrNull(estimatedDeletedAt),
      "intelligence_tag" to bamValueOrNull(intelligenceTag),
      "status" to bamValueOrNull(status),
      "general_project_tag" to bamValueOrNull(generalProjectTag),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchOtherInfo? {
      // A null object gives null rather than an instance with every field unset.
      json ?: return null
      return SearchOtherInfo(
        recentlyOpenTime = json.fields["recently_open_time"].readString(),
        botMode = SearchBotMode.fromJson(json.fields["bot_mode"]),
        promptMode = SearchPromptMode.fromJson(json.fields["prompt_mode"]),
        hasOverseasRemoveFeature = json.fields["has_overseas_remove_feature"].readBoolean(),
        estimatedDeletedAt = json.fields["estimated_deleted_at"].readString(),
        intelligenceTag = json.fields["intelligence_tag"].readString(),
        status = SearchIntelligenceStatus.fromJson(json.fields["status"]),
        generalProjectTag = json.fields["general_project_tag"].readList { it.readString() },
      )
    }
  }
}
