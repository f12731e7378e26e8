/*
 * Converts a response envelope (a numeric code, a message and a nested data object) to and from
 * the BamValue tree used for JSON. toJson and fromJson use the same three keys, so an object that
 * toJson writes can be read back by fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchCanAddOrganizationPeopleResponse2(val code: Double? = null, val msg: String? = null, val data: OpenapiSearchCanAddOrganizationPeopleResponseData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "msg" to msg.bamValueOrNull(), "data" to data.bamValueOrNull())
  companion object {
    // A null input yields null rather than an empty response. The nested data field is decoded by
    // passing its object to the data type's own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): SearchCanAddOrganizationPeopleResponse2? {
      if (json == null) return null
      return SearchCanAddOrganizationPeopleResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { OpenapiSearchCanAddOrganizationPeopleResponseData.fromJson(it) },
      )
    }
  }
}
