/*
 * Holds a reply made of a numeric code, a message and a settings payload, and converts it to and
 * from the BamValue object tree. toJson and fromJson use the same three keys, code, msg and data.
 * The payload is built by passing its field to the nested data type's own fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetEnterpriseSettingsResponse2(
  /**
   * 错误码
   */
  val code: Double? = null,
  /**
   * 消息
   */
  val msg: String? = null,
  /**
   * 返回数据
   */
  val data: OpenapiGetEnterpriseSettingsResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamValueOrNull(this@GetEnterpriseSettingsResponse2.code),
          "msg" to bamValueOrNull(this@GetEnterpriseSettingsResponse2.msg),
          "data" to bamValueOrNull(this@GetEnterpriseSettingsResponse2.data),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GetEnterpriseSettingsResponse2? {
      // A null input yields a null response rather than one whose fields are all null.
      if (json == null) return null
      return GetEnterpriseSettingsResponse2(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) {
            OpenapiGetEnterpriseSettingsResponseData.fromJson(it)
          },
      )
    }
  }
}
