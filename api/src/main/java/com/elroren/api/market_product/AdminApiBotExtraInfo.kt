/*
 * Holds the extra field sent when listing a bot-type product, which is a publish mode stored under
 * the key publish_mode.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/** bot类型产品上架额外字段 */
data class AdminApiBotExtraInfo(
    val publishMode: ProductCommonProductPublishMode? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "publish_mode" to bamValueOrNull(this.publishMode)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiBotExtraInfo? {
      if (json == null) return null
      return AdminApiBotExtraInfo(
        publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"])
      )
    }
  }
}
