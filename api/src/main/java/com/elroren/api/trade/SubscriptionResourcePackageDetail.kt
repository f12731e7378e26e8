/*
 * Holds one resource package's name, type, period, quotas, renewal info and link, and converts it
 * to and from a BamValue object. The Int64 fields (start_at, end_at, input_quota, output_quota)
 * are Kotlin Strings: toJson writes them with bamInt64NumberOrNull and fromJson reads them with
 * readInt64. The two quota totals are Doubles. Both directions hand the nested renewal_info to
 * SubscriptionSubscriptionRenewalInfo.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionResourcePackageDetail(
  val packageName: String? = null,
  val packageType: CommonResourcePackageType? = null,
  val startAt: String? = null,
  val endAt: String? = null,
  val totalQuota: Double? = null,
  val remainQuota: Double? = null,
  val inputQuota: String? = null,
  val outputQuota: String? = null,
  val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
  val newOrModifyUrl: String? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the key read in fromJson; renaming only one side stops that field
   * from round-tripping.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "package_name" to bamValueOrNull(packageName),
    "package_type" to bamValueOrNull(packageType),
    "start_at" to bamInt64NumberOrNull(startAt),
    "end_at" to bamInt64NumberOrNull(endAt),
    "total_quota" to bamValueOrNull(totalQuota),
    "remain_quota" to bamValueOrNull(remainQuota),
    "input_quota" to bamInt64NumberOrNull(inputQuota),
    "output_quota" to bamInt64NumberOrNull(outputQuota),
    "renewal_info" to bamValueOrNull(renewalInfo),
    "new_or_modify_url" to bamValueOrNull(newOrModifyUrl),
  )

  companion object {
    // A null json yields null, not a detail with every field unset.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePackageDetail? = json?.let {
      SubscriptionResourcePackageDetail(
        packageName = it.fields["package_name"].readString(),
        packageType = CommonResourcePackageType.fromJson(it.fields["package_type"]),
        startAt = it.fields["start_at"].readInt64(),
        endAt = it.fields["end_at"].readInt64(),
        totalQuota = it.fields["total_quota"].readDouble(),
        remainQuota = it.fields["remain_quota"].readDouble(),
        inputQuota = it.fields["input_quota"].readInt64(),
        outputQuota = it.fields["output_quota"].readInt64(),
        renewalInfo = it.fields["renewal_info"].readObject { t -> SubscriptionSubscriptionRenewalInfo.fromJson(t) },
        newOrModifyUrl = it.fields["new_or_modify_url"].readString(),
      )
    }
  }
}
