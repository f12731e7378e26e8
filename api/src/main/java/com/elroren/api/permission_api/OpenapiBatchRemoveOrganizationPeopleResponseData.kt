/*
 * Wraps the failed_list of a batch organization-people removal response. fromJson gives the raw
 * list to readList with a per-element lambda. That lambda calls readObject, which hands the object
 * to the failed-entry class's fromJson. toJson writes the typed list back under the same key
 * through bamValueOrNull.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiBatchRemoveOrganizationPeopleResponseData(
  val failedList: List<OpenapiBatchRemoveOrganizationPeopleResponseDataFailedList>? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveOrganizationPeopleResponseData? {
      if (json == null) return null
      return OpenapiBatchRemoveOrganizationPeopleResponseData(
          readList(json.fields["failed_list"])
              { element -> readObject(element){ value -> OpenapiBatchRemoveOrganizationPeopleResponseDataFailedList.fromJson(value) } })
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "failed_list" to bamValueOrNull(failedList),
  )
}
