/*
 * Converts an extracted style, made of a design markdown text and an html text, to and from a
 * BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StyleExtractedStyle(
  val designMd: String? = null,
  val html: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "design_md" to bamValueOrNull(designMd),
    "html" to bamValueOrNull(html),
  )

  companion object {
    // A null input gives null rather than an instance with all fields empty.
    fun fromJson(json: BamValue.ObjectValue?): StyleExtractedStyle? = json?.let {
      StyleExtractedStyle(
        designMd = readString(it.fields["design_md"]),
        html = readString(it.fields["html"]),
      )
    }
  }
}
