/*
 * Identity of the user who triggered the event, held as three strings: tenant key, user ID and
 * open ID. It is serialized and parsed with the same three snake_case keys, so the two methods
 * must be kept in step.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 用户信息结构
 */
data class PublicApiPreviewURLEventOperator(
  /** 租户 Key (TenantKey) */
  val tenantKey: String? = null,
  /** 用户 ID (UserID) */
  val userId: String? = null,
  /** 用户 Open ID */
  val openId: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tenant_key" to tenantKey.bamValueOrNull(),
    "user_id" to userId.bamValueOrNull(),
    "open_id" to openId.bamValueOrNull(),
  )

  companion object {
    // A null object gives null; otherwise each of the three keys is read as a string.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLEventOperator? {
      if (json == null) return null
      return PublicApiPreviewURLEventOperator(
        tenantKey = json.fields["tenant_key"].readString(),
        userId = json.fields["user_id"].readString(),
        openId = json.fields["open_id"].readString(),
      )
    }
  }
}
