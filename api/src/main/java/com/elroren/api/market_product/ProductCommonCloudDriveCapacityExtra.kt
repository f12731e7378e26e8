/*
 * Holds cloud drive capacity details as three optional values and converts them to and from a
 * BamValue object. toJson and fromJson use the same three snake_case keys, so a value written by
 * one can be read by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * CloudDriveCapacityExtra
 */
data class ProductCommonCloudDriveCapacityExtra(
    val capacityGb: Double? = null,
    val availableUserLevels: List<Double>? = null,
    val displayCapacity: String? = null,
) : BamJsonSerializable {
  /**
   * Every key is passed to bamObject even when its property is null, and bamValueOrNull decides
   * what a null becomes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "capacity_gb" to capacityGb.bamValueOrNull(),
      "available_user_levels" to availableUserLevels.bamValueOrNull(),
      "display_capacity" to displayCapacity.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductCommonCloudDriveCapacityExtra? {
      // A null object yields null rather than an instance with every field empty.
      json ?: return null
      return ProductCommonCloudDriveCapacityExtra(
          capacityGb = readDouble(json.fields["capacity_gb"]),
          availableUserLevels = readList(json.fields["available_user_levels"]) { readDouble(it) },
          displayCapacity = readString(json.fields["display_capacity"]),
      )
    }
  }
}
