/*
 * Models the reply to a batch organization-people add as a code and a message, with toJson and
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
* 批量添加组织用户响应
*/
data class BatchAddOrganizationPeopleResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
  companion object {
    // Returns null only for a null input. Otherwise the two fields are read independently of each
    // other.
    fun fromJson(json: BamValue.ObjectValue?): BatchAddOrganizationPeopleResponse? {
      if (json == null) return null
      return BatchAddOrganizationPeopleResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
