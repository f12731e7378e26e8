/*
 * Converts a request that updates an enterprise's name, logo URI and logo replacement flag between
 * the Kotlin class and a BamValue object. toJson and fromJson use the same snake_case keys, and
 * those keys must stay in step for an object written by one to be read back by the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 更新企业信息的请求参数
 *
 * @property enterpriseId 要更新的企业 ID
 *
 * @property name 企业新名称
 *
 * @property iconUri 企业新 Logo 图片的 URI
 *
 * @property replaceLogo 是否替换 Logo
 */
data class UpdateEnterpriseRequest2(
  val enterpriseId: String? = null,
  val name: String? = null,
  val iconUri: String? = null,
  val replaceLogo: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "name" to bamValueOrNull(name),
        "icon_uri" to bamValueOrNull(iconUri),
        "replace_logo" to bamValueOrNull(replaceLogo),
    )

  companion object {
    // Returns null only when given null, and any non-null object always produces a request.
    fun fromJson(json: BamValue.ObjectValue?): UpdateEnterpriseRequest2? = if (json == null) {
      null
    } else {
      UpdateEnterpriseRequest2(
        readString(json.fields["enterprise_id"]),
        readString(json.fields["name"]),
        readString(json.fields["icon_uri"]),
        readBoolean(json.fields["replace_logo"]),
      )
    }
  }
}
