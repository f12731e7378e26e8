/*
 * Holds a picture style choice with its prompt, style link and name, and converts it to and from a
 * BamValue object with snake_case keys. toJson and fromJson use the same five keys, so renaming a
 * key in one needs the same change in the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundPicStyleInfo(
  val picStyle: PlaygroundPicStyle? = null,
  val prompt: String? = null,
  val styleUrl: String? = null,
  val styleUri: String? = null,
  val styleName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pic_style" to bamValueOrNull(picStyle),
      "prompt" to bamValueOrNull(prompt),
      "style_url" to bamValueOrNull(styleUrl),
      "style_uri" to bamValueOrNull(styleUri),
      "style_name" to bamValueOrNull(styleName),
    )

    companion object {
        // Returns null only for a null object; otherwise each field comes from the reader for its
        // key, and pic_style goes to PlaygroundPicStyle.fromJson as the raw field value.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPicStyleInfo? {
      if (json == null) return null
      return PlaygroundPicStyleInfo(
        picStyle = { PlaygroundPicStyle.fromJson(json.fields["pic_style"]) }(),
        prompt = { readString(json.fields["prompt"]) }(),
        styleUrl = { readString(json.fields["style_url"]) }(),
        styleUri = { readString(json.fields["style_uri"]) }(),
        styleName = { readString(json.fields["style_name"]) }(),
      )
    }
    }
}
