/*
 * Wraps the list of resource entries returned by an organization-deletion check, encoding the list
 * under one key and decoding it element by element.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiCheckDeleteOrganizationResponseData(
  val checkDeleteOrgResourceInfoList: List<OpenapiCheckDeleteOrgResourceInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "check_delete_org_resource_info_list" to bamValueOrNull(checkDeleteOrgResourceInfoList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiCheckDeleteOrganizationResponseData? = if (json == null) {
      null
    } else {
      OpenapiCheckDeleteOrganizationResponseData(
        readList(json.fields["check_delete_org_resource_info_list"]) { jsonValue ->
          readObject(jsonValue) { objectValue -> OpenapiCheckDeleteOrgResourceInfo.fromJson(objectValue) }
        },
      )
    }
  }
}
