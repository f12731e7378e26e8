/*
 * Holds a search result made of a code, a message and a nested data object. toJson writes it, and
 * the companion fromJson rebuilds it from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchCanAddEnterprisePeopleResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: OpenapiSearchCanAddEnterprisePeopleResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
    )

  companion object {
    // Gives null for a null object. data is read with readObject, which gets
    // OpenapiSearchCanAddEnterprisePeopleResponseData.fromJson as its parser for the nested
    // object, while code and msg are read directly.
    fun fromJson(value: BamValue.ObjectValue?): SearchCanAddEnterprisePeopleResponse2? {
      if (value == null) return null
      return SearchCanAddEnterprisePeopleResponse2(
        code = readDouble((value.fields["code"])),
        msg = readString((value.fields["msg"])),
        `data` = readObject((value.fields["data"])) { OpenapiSearchCanAddEnterprisePeopleResponseData.fromJson(it) },
      )
    }
  }
}
