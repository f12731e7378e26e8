/*
 * Maps a style option with a name, appended text and image URL to and from a BamValue object, each
 * property stored under a snake_case key that toJson writes and fromJson reads back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 风格选项
 */
data class VideoStyleOption(
    val name: String? = null,

    val appendText: String? = null,

    val imageUrl: String? = null,

    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "name" to bamValueOrNull(name),

        "append_text" to bamValueOrNull(appendText),

        "image_url" to bamValueOrNull(imageUrl),

        )
  }

  companion object {
    /**
     * A null object gives null; otherwise each property is read on its own from the same key that
     * toJson writes for it.
     */
    fun fromJson(value: BamValue.ObjectValue?): VideoStyleOption? {
      if (value == null) {
        return null
      }
      return VideoStyleOption(
          name = readString(value.fields["name"]),

          appendText = readString(value.fields["append_text"]),

          imageUrl = readString(value.fields["image_url"]),

          )
    }
  }
}
