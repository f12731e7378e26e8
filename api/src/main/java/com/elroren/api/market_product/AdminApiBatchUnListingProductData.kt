/*
 * Wraps the data part of a batch unlisting reply as an untyped map of BamValue entries, with no
 * typed model for what it contains.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class AdminApiBatchUnListingProductData(
    val batchUnlisingRes: Map<String, BamValue>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "batch_unlising_res" to bamValueOrNull(this.batchUnlisingRes)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiBatchUnListingProductData? {
      if (json == null) return null
      return AdminApiBatchUnListingProductData(
        batchUnlisingRes = readJsonObject(json.fields["batch_unlising_res"])
      )
    }
  }
}
