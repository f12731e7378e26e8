/*
 * Holds the result of a device claim as a list of claim records, and converts it to and from a
 * BamValue object under the key claim_records.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EnterpriseDeviceClaimDeviceData(
    val claimRecords: List<EnterpriseDeviceClaimResultItem>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject("claim_records" to bamValueOrNull(claimRecords))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceClaimDeviceData? {
      json ?: return null
      // A null input gives a null result.
      return EnterpriseDeviceClaimDeviceData(
          claimRecords =
              readList(json.fields["claim_records"]) { value ->
                readObject(value) { value2 -> EnterpriseDeviceClaimResultItem.fromJson(value2) }
              })
    }
  }
}
