/*
 * Converts a product label to and from a BAM JSON object, with toJson and fromJson sharing the
 * same snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * @suppress
 */
data class PublicApiProductLabel(
  val name: String? = null,
  val id: String? = null,
  val iconUrl: String? = null,
  val productCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "id" to bamInt64NumberOrNull(id),
    "icon_url" to bamValueOrNull(iconUrl),
    "product_count" to bamValueOrNull(productCount),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiProductLabel? {
      val obj = json ?: return null
      // Arguments follow constructor order, where name comes before id, so a change to one order
      // must be matched in the other.
      return PublicApiProductLabel(
        readString(obj.fields["name"]),
        readInt64(obj.fields["id"]),
        readString(obj.fields["icon_url"]),
        readDouble(obj.fields["product_count"]),
      )
    }
  }
}
