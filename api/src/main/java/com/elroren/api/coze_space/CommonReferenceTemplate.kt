/*
 * Carries one optional template id, written to and read from the "template_id" key, so toJson and
 * fromJson stay symmetric.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonReferenceTemplate(
  public val templateId: String? = null,
) : BamJsonSerializable {

  public override fun toJson(): BamValue.ObjectValue = bamObject("template_id" to
  templateId.bamValueOrNull())

  public companion object {
    // A null json gives a null result. Otherwise a CommonReferenceTemplate is always built, even
    // when "template_id" is absent.
    public fun fromJson(json: BamValue.ObjectValue?): CommonReferenceTemplate? =
      json?.let {
        var typed0 = readString(it.fields["template_id"])

        CommonReferenceTemplate(
          templateId = typed0,
        )
      }
  }
}
