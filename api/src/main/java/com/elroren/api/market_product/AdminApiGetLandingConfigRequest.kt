/*
 * Describes the request for a landing configuration: which config type to fetch and the page
 * number and size, serialized to and from Bam JSON under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AdminApiGetLandingConfigRequest(
  val configType: AdminApiLandingConfigType? = null,
  val pageNum: kotlin.Double? = null,
  val pageSize: kotlin.Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "config_type" to configType.bamValueOrNull(),
    "page_num" to pageNum.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLandingConfigRequest? {
      val fields = json?.fields ?: return null
      return AdminApiGetLandingConfigRequest(
        configType = AdminApiLandingConfigType.fromJson(fields["config_type"]),
        pageNum = fields["page_num"].readDouble(),
        pageSize = fields["page_size"].readDouble()
      )
    }
  }
}
