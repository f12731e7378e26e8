/*
 * Converts a pair of storage capacity byte counts to and from a BamValue object. Both counts are
 * kept as Strings and handled with the same int64 helpers in each direction.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceStorageQuotaBenefits(val baseCapacityBytes:String? = null, val expandedCapacityBytes:String? = null)
    : BamJsonSerializable {
  /**
   * Both capacities go through bamInt64NumberOrNull, so a null field is handled by that helper
   * rather than being skipped here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("base_capacity_bytes" to bamInt64NumberOrNull(baseCapacityBytes), "expanded_capacity_bytes" to bamInt64NumberOrNull(expandedCapacityBytes))

  companion object {
    // A null object gives a null result. Otherwise each capacity is read separately with readInt64
    // from its own key.
    fun fromJson(json: BamValue.ObjectValue?): ResourceStorageQuotaBenefits? {
      return if (json == null) {
        null
      } else {
        ResourceStorageQuotaBenefits(baseCapacityBytes = readInt64(json.fields["base_capacity_bytes"]), expandedCapacityBytes = readInt64(json.fields["expanded_capacity_bytes"]))
      }
    }
  }
}
