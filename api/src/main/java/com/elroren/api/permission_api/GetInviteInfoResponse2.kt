/*
 * Holds a reply made of a numeric code, a message and an invite info payload, and converts it to
 * and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetInviteInfoResponse2(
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
  val data: OpenapiGetInviteInfoResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamValueOrNull(this@GetInviteInfoResponse2.code),
          "msg" to bamValueOrNull(this@GetInviteInfoResponse2.msg),
          "data" to bamValueOrNull(this@GetInviteInfoResponse2.data),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GetInviteInfoResponse2? {
      if (json == null) return null
      return GetInviteInfoResponse2(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) {
            OpenapiGetInviteInfoResponseData.fromJson(it)
          },
      )
    }
  }
}
