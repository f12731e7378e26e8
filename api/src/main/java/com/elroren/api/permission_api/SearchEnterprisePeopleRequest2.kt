/*
 * Converts a people-search request between Kotlin properties and a BamValue object whose keys are
 * snake_case forms of the property names, such as search_key for searchKey. Every property
 * defaults to null, so a caller can set only the filters it needs. toJson and fromJson must stay
 * in step, because a key renamed in one but not the other breaks the round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

// 通过关键词查询人员列表请求
data class SearchEnterprisePeopleRequest2(val peopleType: OpenapiPeopleType? = null, val enterpriseId: String? = null, val searchKey: String? = null, val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null, val needVolcanoUserInfo: Boolean? = null, val needPeopleNumber: Boolean? = null, val page: Double? = null, val pageSize: Double? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("people_type" to peopleType.bamValueOrNull(), "enterprise_id" to enterpriseId.bamValueOrNull(), "search_key" to searchKey.bamValueOrNull(), "enterprise_role_type_list" to enterpriseRoleTypeList.bamValueOrNull(), "need_volcano_user_info" to needVolcanoUserInfo.bamValueOrNull(), "need_people_number" to needPeopleNumber.bamValueOrNull(), "page" to page.bamValueOrNull(), "page_size" to pageSize.bamValueOrNull())
  companion object {
    // Returns null for a null object. The people type is decoded directly from the raw field by
    // its own fromJson. Each entry of the role type list goes through
    // OpenapiEnterpriseRoleType.fromJson inside readList.
    fun fromJson(json: BamValue.ObjectValue?): SearchEnterprisePeopleRequest2? {
      if (json == null) return null
      return SearchEnterprisePeopleRequest2(
        peopleType = OpenapiPeopleType.fromJson(json.fields["people_type"]),
        enterpriseId = json.fields["enterprise_id"].readString(),
        searchKey = json.fields["search_key"].readString(),
        enterpriseRoleTypeList = json.fields["enterprise_role_type_list"].readList { OpenapiEnterpriseRoleType.fromJson(it) },
        needVolcanoUserInfo = json.fields["need_volcano_user_info"].readBoolean(),
        needPeopleNumber = json.fields["need_people_number"].readBoolean(),
        page = json.fields["page"].readDouble(),
        pageSize = json.fields["page_size"].readDouble(),
      )
    }
  }
}
