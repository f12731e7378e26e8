/*
 * Converts a nine-field video record to and from a BamValue object whose keys match the camelCase
 * property names. toJson and fromJson use the same keys, so a record written by one can be read
 * back by the other. Text fields go through readString, and the numeric ones (originalDuration,
 * width and height) go through readDouble.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class VideoVolcProxyUserData(
    val id: String? = null,
    val name: String? = null,
    val source: String? = null,
    val type: String? = null,
    val url: String? = null,
    val originalDuration: Double? = null,
    val width: Double? = null,
    val height: Double? = null,
    val poster: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "id" to bamValueOrNull(id),
          "name" to bamValueOrNull(name),
          "source" to bamValueOrNull(source),
          "type" to bamValueOrNull(type),
          "url" to bamValueOrNull(url),
          "originalDuration" to bamValueOrNull(originalDuration),
          "width" to bamValueOrNull(width),
          "height" to bamValueOrNull(height),
          "poster" to bamValueOrNull(poster),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUserData? {
      // A null argument yields null. Otherwise each key is looked up in fields, and the lookup
      // result, which is null for an absent key, is passed to the reader.
      val source = json ?: return null
      // Inside this call, source on the right of each argument is the JSON object bound above,
      // while the named argument source is the data class property.
      return VideoVolcProxyUserData(
          id = readString(source.fields["id"]),
          name = readString(source.fields["name"]),
          source = readString(source.fields["source"]),
          type = readString(source.fields["type"]),
          url = readString(source.fields["url"]),
          originalDuration = readDouble(source.fields["originalDuration"]),
          width = readDouble(source.fields["width"]),
          height = readDouble(source.fields["height"]),
          poster = readString(source.fields["poster"]),
      )
    }
  }
}
