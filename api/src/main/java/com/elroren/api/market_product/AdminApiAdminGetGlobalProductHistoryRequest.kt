/*
 * Carries the query for one page of global product history: entity type, page number, page size
 * and sale channel. toJson writes these four fields under snake_case keys, and fromJson reads the
 * same keys back. The entity_type field is passed as a raw field value to
 * ProductCommonProductEntityType.fromJson rather than being read as an object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminApiAdminGetGlobalProductHistoryRequest(
  public val entityType: ProductCommonProductEntityType? = null,
  public val pageNum: Double? = null,
  public val pageSize: Double? = null,
  public val saleChannel: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_type" to bamValueOrNull(entityType),
    "page_num" to bamValueOrNull(pageNum),
    "page_size" to bamValueOrNull(pageSize),
    "sale_channel" to bamValueOrNull(saleChannel)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminGetGlobalProductHistoryRequest? {
      // A null object yields a null request, so callers must handle a missing query.
      val input = json ?: return null
      return AdminApiAdminGetGlobalProductHistoryRequest(
        entityType = ProductCommonProductEntityType.fromJson(input.fields["entity_type"]),
        pageNum = readDouble(input.fields["page_num"]),
        pageSize = readDouble(input.fields["page_size"]),
        saleChannel = readString(input.fields["sale_channel"]),
      )
    }
  }
}
