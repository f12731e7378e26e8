/*
 * Describes an image by its url, width, height, source and format, all of them optional. It
 * converts to and from a JSON object whose keys are the property names. Every property defaults to
 * null, so callers can build partial instances with named arguments.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class BaseImageData(
    public val url: String? = null,
    public val width: Double? = null,
    public val height: Double? = null,
    public val source: String? = null,
    public val format: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "url" to url.bamValueOrNull(),
      "width" to width.bamValueOrNull(),
      "height" to height.bamValueOrNull(),
      "source" to source.bamValueOrNull(),
      "format" to format.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BaseImageData? {
      if (json == null) return null
      return BaseImageData(
          url = readString(json.fields["url"]),
          width = readDouble(json.fields["width"]),
          height = readDouble(json.fields["height"]),
          source = readString(json.fields["source"]),
          format = readString(json.fields["format"]),
      )
    }
  }
}
