/*
 * Describes a source image by three optional strings: path, URL and URI. Each property is written
 * under its snake_case key and read back from that same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeprecatedSourceImageInfo(
  public val imagePath: String? = null,
  public val imageUrl: String? = null,
  public val imageUri: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "image_path" to bamValueOrNull(imagePath),
      "image_url" to bamValueOrNull(imageUrl),
      "image_uri" to bamValueOrNull(imageUri),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedSourceImageInfo? {
      if (json == null) return null
      // All three arguments are strings passed by position, so their order must stay path, URL,
      // URI, because a swap would still compile.
      return DeprecatedSourceImageInfo(
        readString(json.fields["image_path"]),
        readString(json.fields["image_url"]),
        readString(json.fields["image_uri"]),
      )
    }
  }
}
