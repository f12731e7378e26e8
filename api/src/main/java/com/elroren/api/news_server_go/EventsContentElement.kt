/*
 * Carries one content element, made of a list of I18nI18N text entries and an element_type string,
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsContentElement(
    val text: List<I18nI18N>? = null,
    val elementType: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventsContentElement? = json?.let {
      EventsContentElement(
          text = readList(json.fields["text"]) { value ->
              readObject(value) { I18nI18N.fromJson(it) }
          },
          elementType = readString(json.fields["element_type"]),
      )
    }
  }

  /**
   * Writes the same keys that fromJson reads, so a parsed element can be serialized back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "text" to bamValueOrNull(text),
    "element_type" to bamValueOrNull(elementType),
  )
}
