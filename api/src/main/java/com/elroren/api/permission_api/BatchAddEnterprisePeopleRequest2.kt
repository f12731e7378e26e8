/*
 * Models a batch request that adds people to an enterprise and converts it to and from the shared
 * BamValue object tree. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back, so a renamed key must be changed in both places.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchAddEnterprisePeopleRequest2(
  val enterpriseId: String? = null,
  val enterprisePeople: List<OpenapiEnterprisePeopleAddData>? = null,
  val needCheckPeopleValid: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "enterprise_people" to bamValueOrNull(enterprisePeople),
    "need_check_people_valid" to bamValueOrNull(needCheckPeopleValid),
  )
  companion object {
    // Returns null only when given a null object. Otherwise each enterprise_people entry is
    // decoded through readObject into OpenapiEnterprisePeopleAddData.
    fun fromJson(json: BamValue.ObjectValue?): BatchAddEnterprisePeopleRequest2? {
      if (json == null) return null
      return BatchAddEnterprisePeopleRequest2(
        enterpriseId = readString(json.fields["enterprise_id"]),
        enterprisePeople = readList(json.fields["enterprise_people"]) { value ->
          readObject(value) { OpenapiEnterprisePeopleAddData.fromJson(it) }
        },
        needCheckPeopleValid = readBoolean(json.fields["need_check_people_valid"]),
      )
    }
  }
}
