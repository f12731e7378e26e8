/*
 * Describes one label as a key, a list of I18nI18N texts and a visible value, mapped to and from a
 * bam object under label_key, label_text and visible.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class I18nLabelInfo(
  val labelKey: String? = null,
  val labelText: List<I18nI18N>? = null,
  val visible: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label_key" to labelKey.bamValueOrNull(),
    "label_text" to labelText.bamValueOrNull(),
    "visible" to visible.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nLabelInfo? {
      if (json == null) return null
      return I18nLabelInfo(
        labelKey = json.fields["label_key"].readString(),
        labelText = json.fields["label_text"].readList { value -> value.readObject { I18nI18N.fromJson(it) } },
        visible = json.fields["visible"].readInt64(),
      )
    }
  }
}
