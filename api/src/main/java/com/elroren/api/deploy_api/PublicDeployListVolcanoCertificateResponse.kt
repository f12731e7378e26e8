/*
 * Models the response that returns the current account's certificate list: an optional numeric
 * code, message and nested data object. toJson writes the same three keys that fromJson reads. The
 * nested data is converted by PublicDeployListVolcanoCertificateData's own converters.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取当前账号在火山的证书列表 响应
 */
public data class PublicDeployListVolcanoCertificateResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployListVolcanoCertificateData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null object yields null rather than an empty response.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoCertificateResponse? =
      json?.let {
        PublicDeployListVolcanoCertificateResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { PublicDeployListVolcanoCertificateData.fromJson(it) },
        )
      }
  }
}
