/*
 * Holds which business a card belongs to: a business type, a business id and a unique id, mapped
 * to the snake_case keys biz_type, business_id and unique_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiCardBusinessInfo(
  public val bizType: DeveloperApiCardBusinessType? = null,
  public val businessId: String? = null,
  public val uniqueId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "biz_type" to bamValueOrNull(value = this.bizType),
    "business_id" to bamValueOrNull(value = this.businessId),
    "unique_id" to bamValueOrNull(value = this.uniqueId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardBusinessInfo? {
      json ?: return null
      return DeveloperApiCardBusinessInfo(
        bizType = DeveloperApiCardBusinessType.fromJson(value = json.fields["biz_type"]),
        businessId = readString(json.fields["business_id"]),
        uniqueId = readString(json.fields["unique_id"]),
      )
    }
  }
}
