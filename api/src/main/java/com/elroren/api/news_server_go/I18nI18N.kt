/*
 * Holds one lang and text pair, the element type of the label_text list in I18nLabelInfo, mapped
 * to and from a bam object under the keys lang and text.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class I18nI18N(
  val lang: String? = null,
  val text: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "lang" to lang.bamValueOrNull(),
    "text" to text.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nI18N? {
      // Null input returns null rather than a pair of null fields.
      if (json == null) return null
      return I18nI18N(
        lang = json.fields["lang"].readString(),
        text = json.fields["text"].readString(),
      )
    }
  }
}
