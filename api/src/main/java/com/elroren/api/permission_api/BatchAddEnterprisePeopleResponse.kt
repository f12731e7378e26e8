/*
 * Models the reply to a batch enterprise-people add as a code and a message, with toJson and
 * fromJson sharing the code and msg keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
* 批量添加企业用户响应
*/
data class BatchAddEnterprisePeopleResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
  companion object {
    // Returns null only for a null input. Otherwise it builds the response from the code and msg
    // entries.
    fun fromJson(json: BamValue.ObjectValue?): BatchAddEnterprisePeopleResponse? {
      if (json == null) return null
      return BatchAddEnterprisePeopleResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
