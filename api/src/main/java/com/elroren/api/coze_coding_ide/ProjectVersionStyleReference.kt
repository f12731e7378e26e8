/*
 * Converts a style reference's two optional image strings to and from a BamValue object, reading
 * and writing the same image_uri and image_url keys in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectVersionStyleReference(
  val imageUri: String? = null,
  val imageUrl: String? = null,
) : BamJsonSerializable {

  companion object {
    /**
     * A null input object yields null rather than an instance with both fields unset.
     */
    fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyleReference? {
      if (json == null) return null
      return ProjectVersionStyleReference(
        imageUri = readString(json.fields["image_uri"]),
        imageUrl = readString(json.fields["image_url"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "image_uri" to bamValueOrNull(imageUri),
    "image_url" to bamValueOrNull(imageUrl),
  )
}
