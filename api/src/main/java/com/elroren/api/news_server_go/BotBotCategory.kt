/*
 * Pairs a category string with a list of I18nI18N display names under "category" and
 * "display_name", converting to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotBotCategory(
  val category: String? = null,
  val displayName: List<I18nI18N>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("category" to bamValueOrNull(this.category), "display_name" to bamValueOrNull(this.displayName))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotBotCategory? {
      if (json == null) return null
      // Each list element is passed to readObject, which hands the object to I18nI18N.fromJson, so
      // display names are decoded one nested object at a time.
      return BotBotCategory(category = readString(json.fields["category"]), displayName = readList(json.fields["display_name"]) { readObject(it) { v -> I18nI18N.fromJson(v) } })
    }
  }
}
