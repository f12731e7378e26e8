/*
 * Pairs a tab key with a list of localized names and converts both to and from a BamValue object
 * under the keys key and name.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventsEventDetailTab(
  val key: EventsEventDetailTabKey? = null,
  val name: List<I18nI18N>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "key" to bamValueOrNull(key),
    "name" to bamValueOrNull(name),
  )

  companion object {
    // The key is resolved through the enum's own fromJson, and each list entry in name is read as
    // an object and passed to I18nI18N.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): EventsEventDetailTab? = json?.let {
      EventsEventDetailTab(
        key = EventsEventDetailTabKey.fromJson(it.fields["key"]),
        name = readList(it.fields["name"]) { item -> readObject(item) { obj -> I18nI18N.fromJson(obj) } },
      )
    }
  }
}
