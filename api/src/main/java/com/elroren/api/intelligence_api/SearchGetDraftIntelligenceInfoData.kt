/*
 * Groups the details returned for one draft intelligence: its type, basic info, publish info and
 * owner. Each field is nullable and defaults to null, and toJson and fromJson share the same
 * snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SearchGetDraftIntelligenceInfoData(
  val intelligenceType: IntelligenceCommonStructIntelligenceType? = null,
  val basicInfo: IntelligenceCommonStructIntelligenceBasicInfo? = null,
  val publishInfo: SearchIntelligencePublishInfo? = null,
  val ownerInfo: CommonStructUser? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "intelligence_type" to bamValueOrNull(this.intelligenceType),
    "basic_info" to bamValueOrNull(this.basicInfo),
    "publish_info" to bamValueOrNull(this.publishInfo),
    "owner_info" to bamValueOrNull(this.ownerInfo),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceInfoData? {
      if (json == null) return null
      // intelligenceType passes the raw field value straight to its type's fromJson. The three
      // nested objects are first unwrapped by readObject and then handed to their own class's
      // fromJson.
      return SearchGetDraftIntelligenceInfoData(
        intelligenceType = IntelligenceCommonStructIntelligenceType.fromJson(json.fields["intelligence_type"]),
        basicInfo = readObject(json.fields["basic_info"]) { value -> IntelligenceCommonStructIntelligenceBasicInfo.fromJson(value) },
        publishInfo = readObject(json.fields["publish_info"]) { value -> SearchIntelligencePublishInfo.fromJson(value) },
        ownerInfo = readObject(json.fields["owner_info"]) { value -> CommonStructUser.fromJson(value) },
      )
    }
  }
}
