/*
 * Carries an image's width and height plus the URI and URL of the original image, converting them
 * to and from a BamValue object. Every field is optional and defaults to null. Dimensions are
 * Doubles and are read with readDouble.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ImageMediaExt(
  val width: Double? = null,
  val height: Double? = null,
  val originalImageUri: String? = null,
  val originalImageUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "width" to bamValueOrNull(width),
    "height" to bamValueOrNull(height),
    "original_image_uri" to bamValueOrNull(originalImageUri),
    "original_image_url" to bamValueOrNull(originalImageUrl),
  )

  companion object {
    // A null object gives null. Each key is read by name, so a key renamed here must also be
    // renamed in toJson.
    fun fromJson(json: BamValue.ObjectValue?): ImageMediaExt? = json?.let {
      ImageMediaExt(
        width = readDouble(it.fields["width"]),
        height = readDouble(it.fields["height"]),
        originalImageUri = readString(it.fields["original_image_uri"]),
        originalImageUrl = readString(it.fields["original_image_url"]),
       )
    }
  }
}
