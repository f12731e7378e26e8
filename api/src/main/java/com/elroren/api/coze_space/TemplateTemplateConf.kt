/*
 * Holds a template's name, cover list, numeric index and status, and maps them to and from a
 * BamValue object keyed template_name, cover_info, index and template_status. fromJson returns
 * null for a null object and reads cover_info as a list, passing each element through readObject
 * into TemplateTemplateCoverInfo. It passes template_status raw to
 * TemplateTemplateStatus.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TemplateTemplateConf(
  public val templateName: String? = null,
  public val coverInfo: List<TemplateTemplateCoverInfo>? = null,
  public val index: Double? = null,
  public val templateStatus: TemplateTemplateStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "template_name" to bamValueOrNull(templateName),
    "cover_info" to bamValueOrNull(coverInfo),
    "index" to bamValueOrNull(index),
    "template_status" to bamValueOrNull(templateStatus),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TemplateTemplateConf? {
      if (json == null) return null
      // Positional arguments must follow the constructor's property order.
      return TemplateTemplateConf(
        readString(json.fields["template_name"]),
        readList(json.fields["cover_info"]) { readObject(it) { TemplateTemplateCoverInfo.fromJson(it) } },
        readDouble(json.fields["index"]),
        TemplateTemplateStatus.fromJson(json.fields["template_status"]),
      )
    }
  }
}
