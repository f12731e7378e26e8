/*
 * Groups video style options under a named category with a description and an icon URL. toJson and
 * fromJson share the same snake_case keys, and nested options are parsed by VideoStyleOption's own
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoStyleCategory(
  val name: String? = null,
  val desc: String? = null,
  val iconUrl: String? = null,
  val styleOptions: List<VideoStyleOption>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "name" to bamValueOrNull(name),
      "desc" to bamValueOrNull(desc),
      "icon_url" to bamValueOrNull(iconUrl),
      "style_options" to bamValueOrNull(styleOptions),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoStyleCategory? {
      if (json == null) return null
      return VideoStyleCategory(
        name = json.fields["name"].readString(),
        desc = json.fields["desc"].readString(),
        iconUrl = json.fields["icon_url"].readString(),
        styleOptions =
          json.fields["style_options"].readList {
            // Each list element is read as an object and handed to VideoStyleOption.fromJson, so
            // the rules for parsing an option live in that class, not here.
            it.readObject(VideoStyleOption.Companion::fromJson)
          }
      )
    }
  }
}
