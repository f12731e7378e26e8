/*
 * Holds a user id, an effective date, a section list and an intro map. It converts them to and
 * from a BamValue object keyed user_id, effective_date, section_list and section_intro, and
 * fromJson mirrors toJson key for key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeInternalSyncUserColumnRequest(
  val userId: String? = null,
  val effectiveDate: String? = null,
  val sectionList: List<CozeInternalColumnSectionInfo>? = null,
  val sectionIntro: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "user_id" to userId.bamInt64NumberOrNull(),
  "effective_date" to effectiveDate.bamInt64NumberOrNull(),
  "section_list" to sectionList.bamValueOrNull(),
  "section_intro" to sectionIntro.bamValueOrNull(),
)

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalSyncUserColumnRequest? {
    if (json == null) return null
    return CozeInternalSyncUserColumnRequest(
      userId = json.fields["user_id"].readInt64(),
      effectiveDate = json.fields["effective_date"].readInt64(),
      sectionList = json.fields["section_list"].readList { it.readObject { CozeInternalColumnSectionInfo.fromJson(it) } },
      sectionIntro = json.fields["section_intro"].readJsonObject(),
    )
  }
  }
}
