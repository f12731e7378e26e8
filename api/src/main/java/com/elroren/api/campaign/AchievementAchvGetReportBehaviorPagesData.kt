/*
 * Carries the list of page strings returned for report behavior pages, stored under the single
 * pages key.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AchievementAchvGetReportBehaviorPagesData(
    val pages: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("pages" to pages.bamValueOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetReportBehaviorPagesData? {
      if (json == null) {
        return null
      }
      // readList applies readString to each element, rebuilding the page list item by item from
      // the parsed array.
      return AchievementAchvGetReportBehaviorPagesData(pages = json.fields["pages"].readList { it.readString() })
    }
  }
}
