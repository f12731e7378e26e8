/*
 * Converts a response of a numeric code, a message and nested supported-permission data between
 * this data class and a BamValue object. The keys code, msg and data are used in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListPersonalAccessTokenSupportPermissionsResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListPersonalAccessTokenSupportPermissionsResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
          "data" to data.bamValueOrNull(),
      )

  companion object {
    // A null object gives null. Otherwise code is read as a double, msg as a string, and data
    // through readObject with the nested type's fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokenSupportPermissionsResponse2? =
        json?.run {
      ListPersonalAccessTokenSupportPermissionsResponse2(      fields["code"].readDouble(),
      fields["msg"].readString(),
      fields["data"].readObject(OpenapiListPersonalAccessTokenSupportPermissionsResponseData::fromJson))
    }
  }
}
