/*
 * Converts a resource package between Kotlin and a BamValue object: one optional detail, its
 * package type and a list of further details. fromJson uses
 * SubscriptionResourcePackageDetail.fromJson for both the single detail and each entry of the item
 * list.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionResourcePackage(
  val detail: SubscriptionResourcePackageDetail? = null,
  val packageType: CommonResourcePackageType? = null,
  val item: List<SubscriptionResourcePackageDetail>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "detail" to bamValueOrNull(detail),
    "package_type" to bamValueOrNull(packageType),
    "item" to bamValueOrNull(item),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePackage? = json?.let {
      SubscriptionResourcePackage(
        detail = it.fields["detail"].readObject { t -> SubscriptionResourcePackageDetail.fromJson(t) },
        packageType = CommonResourcePackageType.fromJson(it.fields["package_type"]),
        item = it.fields["item"].readList { t -> t.readObject { t2 -> SubscriptionResourcePackageDetail.fromJson(t2) } },
      )
    }
  }
}
