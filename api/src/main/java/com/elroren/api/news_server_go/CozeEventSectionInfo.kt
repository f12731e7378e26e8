/*
 * Models one section of a Coze event: its type, id, intro texts, options, blocks and loading flag.
 * toJson writes these to a BamValue object under snake_case keys, and fromJson rebuilds them from
 * the same keys. Nested entries are handed off: intro items go to I18nI18N.fromJson, blocks go to
 * CozeEventBlockInfo.fromJson, and the type goes to CozeEventSectionType.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventSectionInfo(
  val sectionType: CozeEventSectionType? = null,
  val sectionId: String? = null,
  val intro: List<I18nI18N>? = null,
  val options: List<String>? = null,
  val blocks: List<CozeEventBlockInfo>? = null,
  val isLoading: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "section_type" to bamValueOrNull(sectionType),
      "section_id" to bamValueOrNull(sectionId),
      "intro" to bamValueOrNull(intro),
      "options" to bamValueOrNull(options),
      "blocks" to bamValueOrNull(blocks),
      "is_loading" to bamValueOrNull(isLoading),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventSectionInfo? {
      // Null input gives a null section, not one with every field null.
      if (json == null) return null
      // Each list is read item by item through readList, so the keys here must match those written
      // in toJson for a round trip to work.
      return CozeEventSectionInfo(
        sectionType = CozeEventSectionType.fromJson(json.fields["section_type"]),
        sectionId = readString(json.fields["section_id"]),
        intro = readList(json.fields["intro"]) { itemValue -> readObject(itemValue) { I18nI18N.fromJson(it) } },
        options = readList(json.fields["options"]) { itemValue -> readString(itemValue) },
        blocks = readList(json.fields["blocks"]) { itemValue -> readObject(itemValue) { CozeEventBlockInfo.fromJson(it) } },
        isLoading = readBoolean(json.fields["is_loading"]),
      )
    }
  }
}
