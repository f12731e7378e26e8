/*
 * Groups usage bill items with a total and converts the pair to and from the wire object value.
 * Items are decoded through ModelModelUsageBillItem.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelModelUsageRecord(
  val usageItems: List<ModelModelUsageBillItem>? = null,
  val total: Double? = null,
  ) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "usage_items" to bamValueOrNull(this.usageItems),
    "total" to bamValueOrNull(this.total),
  )
  companion object {
    // A null object yields null. The total is read with readDouble, unlike the token counts inside
    // each item, which are read with readInt64.
    fun fromJson(json: BamValue.ObjectValue?): ModelModelUsageRecord? =
      json?.let { value ->
        ModelModelUsageRecord(
          usageItems = readList(value.fields["usage_items"]) { item -> readObject(item) { nested -> ModelModelUsageBillItem.fromJson(nested) } },
          total = readDouble(value.fields["total"]),
          )
      }
  }
}
