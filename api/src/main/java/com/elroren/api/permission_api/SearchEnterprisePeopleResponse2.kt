/*
 * Converts the enterprise people search response between Kotlin and a BamValue object. It holds a
 * numeric code, a message and a nested result object, read and written under the same keys in both
 * directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchEnterprisePeopleResponse2(val code: Double? = null, val msg: String? = null, val data: OpenapiSearchEnterprisePeopleResponseData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "msg" to msg.bamValueOrNull(), "data" to data.bamValueOrNull())
  companion object {
    // A null input returns null. The data field is parsed by handing its object to
    // OpenapiSearchEnterprisePeopleResponseData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): SearchEnterprisePeopleResponse2? {
      if (json == null) return null
      return SearchEnterprisePeopleResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { OpenapiSearchEnterprisePeopleResponseData.fromJson(it) },
      )
    }
  }
}
