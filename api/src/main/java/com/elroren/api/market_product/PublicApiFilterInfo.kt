/*
 * Carries a filter's id, name and icon URL, and converts it to and from a BAM object with the keys
 * id, name and icon_url.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiFilterInfo(
  val id: String? = null,
  val name: String? = null,
  val iconUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "icon_url" to bamValueOrNull(iconUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFilterInfo? {
      return json?.let { obj ->
        PublicApiFilterInfo(
          id = readInt64(obj.fields["id"]),
          name = readString(obj.fields["name"]),
          iconUrl = readString(obj.fields["icon_url"]),
        )
      }
    }
  }
}
