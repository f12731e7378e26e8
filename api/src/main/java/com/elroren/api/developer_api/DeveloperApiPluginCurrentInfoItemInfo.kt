/*
 * Carries one item of a plugin's current info (its id, type and text content) and converts it to
 * and from a BamValue object under snake_case keys. The item type is handed to
 * DeveloperApiPluginCurrentInfoItemType, so its numeric wire code round-trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginCurrentInfoItemInfo(
    val itemId: String? = null,
    val itemType: DeveloperApiPluginCurrentInfoItemType? = null,
    val content: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "item_id" to bamValueOrNull(itemId),
      "item_type" to bamValueOrNull(itemType),
      "content" to bamValueOrNull(content),
  )

  companion object {
    // Returns null only for a null object; a missing key hands null to its reader.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginCurrentInfoItemInfo? =
        json?.let {
          DeveloperApiPluginCurrentInfoItemInfo(
              itemId = readString(it.fields["item_id"]),
              itemType = DeveloperApiPluginCurrentInfoItemType.fromJson(it.fields["item_type"]),
              content = readString(it.fields["content"]),
          )
        }

  }
}
