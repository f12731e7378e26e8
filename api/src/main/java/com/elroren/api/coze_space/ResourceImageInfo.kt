/*
 * Wraps one optional preview image URL, written and read under the image_url key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Image information
 */
public data class ResourceImageInfo(
  /**
   * URL of the preview image
   */
  public val imageUrl: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "image_url" to bamValueOrNull(imageUrl),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ResourceImageInfo? {
      // A null object returns null, so callers can tell it apart from an info whose URL is null.
      if (json == null) return null
      return ResourceImageInfo(
        imageUrl = readString(json.fields["image_url"]),
      )
    }
  }
}
