/*
 * Converts a product category to and from a BAM JSON object. toJson and fromJson must use the same
 * six keys, and fromJson's positional arguments must follow the constructor order.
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
data class PublicApiProductCategory(
  val id: String? = null,
  val name: String? = null,
  val iconUrl: String? = null,
  val activeIconUrl: String? = null,
  val index: Double? = null,
  val count: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "icon_url" to bamValueOrNull(iconUrl),
    "active_icon_url" to bamValueOrNull(activeIconUrl),
    "index" to bamValueOrNull(index),
    "count" to bamValueOrNull(count),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiProductCategory? {
      val obj = json ?: return null
      return PublicApiProductCategory(
        readInt64(obj.fields["id"]),
        readString(obj.fields["name"]),
        readString(obj.fields["icon_url"]),
        readString(obj.fields["active_icon_url"]),
        readDouble(obj.fields["index"]),
        readDouble(obj.fields["count"]),
      )
    }
  }
}
