/*
 * Holds an enterprise id and a list of user ids, and converts them to and from BamValue under the
 * enterprise_id and user_ids keys, which toJson and fromJson must keep identical.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BatchGetPeopleJoinedOrganizationRequest2(
  val enterpriseId: String? = null,
  val userIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "user_ids" to bamValueOrNull(userIds),
  )
  companion object {
    // Returns null only for a null input. Each user_ids element is read with readString, the same
    // reader used for enterprise_id.
    fun fromJson(json: BamValue.ObjectValue?): BatchGetPeopleJoinedOrganizationRequest2? {
      if (json == null) return null
      return BatchGetPeopleJoinedOrganizationRequest2(
        enterpriseId = readString(json.fields["enterprise_id"]),
        userIds = readList(json.fields["user_ids"]) { value -> readString(value) },
      )
    }
  }
}
