/*
 * Holds a list of device benefit details and maps it to and from a BamValue object under the
 * single key device_benefit_detail.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillGetDeviceBenefitDetailData(
  val deviceBenefitDetail: List<BillDeviceBenefitDetail>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "device_benefit_detail" to bamValueOrNull(deviceBenefitDetail),
  )

  companion object {
    // A null json gives null. Each list item is first unwrapped by readObject and then built by
    // BillDeviceBenefitDetail.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceBenefitDetailData? = json?.let {
      BillGetDeviceBenefitDetailData(
        deviceBenefitDetail = readList(it.fields["device_benefit_detail"]) { item ->
        readObject(item) { inner ->
          BillDeviceBenefitDetail.fromJson(inner)
        }
      },
      )
    }
  }
}
