/*
 * Models the response to the domain-list request: an optional numeric code, message and data
 * object holding the domain items. toJson writes the same three keys that fromJson reads. The
 * nested data goes through PublicDeployListVolcanoDomainData's converters, which handle the items
 * list.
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
 * 列出某应用的域名录入情况 响应
 */
public data class PublicDeployListVolcanoDomainResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployListVolcanoDomainData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null object yields null rather than a response with all fields empty.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoDomainResponse? = json?.let {
      PublicDeployListVolcanoDomainResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployListVolcanoDomainData.fromJson(it) },
      )
    }
  }
}
