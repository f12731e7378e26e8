/*
 * Holds the optional list of product labels and maps it to and from a BamValue object under the
 * labels key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiListProductLabelsData(val labels: List<AdminApiProductLabel>? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "labels" to bamValueOrNull(this.labels)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductLabelsData? =
        json?.let {
            AdminApiListProductLabelsData(
                labels = readList(it.fields["labels"]) { readObject(it) { AdminApiProductLabel.fromJson(it) } }
            )
        }
  }
}
