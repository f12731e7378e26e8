/*
 * Turns the deletion-check response into a BamValue object and back. The code, msg and data keys
 * are shared by toJson and fromJson. The nested data object is parsed by
 * OpenapiCheckDeleteOrganizationResponseData.fromJson, so its shape is defined there.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/// 组织是否可以被删除返回
public data class CheckDeleteOrganizationResponse2(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: OpenapiCheckDeleteOrganizationResponseData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull()
  )

  public companion object {
    // Returns null only when the whole input is null; absent fields are left to the read helpers.
    public fun fromJson(json: BamValue.ObjectValue?): CheckDeleteOrganizationResponse2? = json?.let {
      CheckDeleteOrganizationResponse2(
          code = it.fields["code"].readDouble(),
          msg = it.fields["msg"].readString(),
          data = it.fields["data"].readObject {
            OpenapiCheckDeleteOrganizationResponseData.fromJson(it)
          }
      )
    }
  }
}
