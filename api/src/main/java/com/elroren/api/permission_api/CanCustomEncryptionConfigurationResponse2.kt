/*
 * Converts this response between a typed object and a BamValue object. toJson writes code, msg and
 * data, and fromJson reads them back, handing the nested data object to
 * OpenapiCanCustomEncryptionConfigurationResponseData.fromJson through readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/// 是否可以配置自定义加密
public data class CanCustomEncryptionConfigurationResponse2(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: OpenapiCanCustomEncryptionConfigurationResponseData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CanCustomEncryptionConfigurationResponse2? =
        json?.let {
          CanCustomEncryptionConfigurationResponse2(
              code = it.fields["code"].readDouble(),
              msg = it.fields["msg"].readString(),
              data = it.fields["data"].readObject {
                // Inside this lambda, it is the lambda's own parameter passed in by readObject,
                // which shadows the outer it that holds the whole response.
                OpenapiCanCustomEncryptionConfigurationResponseData.fromJson(it)
              }
          )
        }
  }
}
