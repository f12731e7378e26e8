/*
 * Holds the full record of one style and converts it to and from a flat BamValue object. Its
 * fields are the id, name, description, thumbnail, design markdown and html. Every property
 * defaults to null, so a partial record can be built or parsed.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StyleStyleDetail(
  val styleId: String? = null,
  val designMd: String? = null,
  val html: String? = null,
  val description: String? = null,
  val thumbnail: String? = null,
  val name: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "style_id" to bamValueOrNull(styleId),
    "design_md" to bamValueOrNull(designMd),
    "html" to bamValueOrNull(html),
    "description" to bamValueOrNull(description),
    "thumbnail" to bamValueOrNull(thumbnail),
    "name" to bamValueOrNull(name),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StyleStyleDetail? = json?.let {
      StyleStyleDetail(
        styleId = readString(it.fields["style_id"]),
        designMd = readString(it.fields["design_md"]),
        html = readString(it.fields["html"]),
        description = readString(it.fields["description"]),
        thumbnail = readString(it.fields["thumbnail"]),
        name = readString(it.fields["name"]),
      )
    }
  }
}
