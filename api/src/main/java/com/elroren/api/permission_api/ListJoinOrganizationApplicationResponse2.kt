/*
 * Converts a response of a numeric code, a message and nested application-list data between this
 * data class and a BamValue object. The keys code, msg and data are used in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListJoinOrganizationApplicationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListJoinOrganizationApplicationResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
          "data" to data.bamValueOrNull(),
      )

  companion object {
    // Returns null for a null object; otherwise the nested data is rebuilt by handing its field to
    // readObject with the data type's fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ListJoinOrganizationApplicationResponse2? =
        json?.run {
      ListJoinOrganizationApplicationResponse2(      fields["code"].readDouble(),
      fields["msg"].readString(),
      fields["data"].readObject(OpenapiListJoinOrganizationApplicationResponseData::fromJson))
    }
  }
}
