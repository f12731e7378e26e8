/*
 * Converts a subscription member version's rights between this typed model and a BamValue object
 * tree. toJson writes every property under a snake_case key through bamValueOrNull. The
 * companion's fromJson reads those same keys back and hands nested objects and list elements to
 * each nested type's own fromJson. The two methods are tied only by the key strings, so a key
 * renamed in one and not the other stops values from round-tripping.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All eleven properties default to null, so an instance can be built from any subset of fields,
 * including none.
 */
data class SubscriptionMemberVersionRights(
  val memberVersion: CommonUserLevel? = null,
  val configurationName: String? = null,
  val configurationRemark: String? = null,
  val purchaseLink: SubscriptionPurchaseLink? = null,
  val priceInfo: SubscriptionPriceInfo? = null,
  val rightOverview: List<String>? = null,
  val rightList: List<SubscriptionRightDetail>? = null,
  val packageInfo: SubscriptionPackageInfo? = null,
  val versionName: String? = null,
  val rightOverviewExtendedList: List<SubscriptionRightOverviewExtended>? = null,
  val packageTag: SubscriptionTag? = null,
) : BamJsonSerializable {
  /**
   * The keys here must match the ones read in fromJson below.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "member_version" to bamValueOrNull(memberVersion),
    "configuration_name" to bamValueOrNull(configurationName),
    "configuration_remark" to bamValueOrNull(configurationRemark),
    "purchase_link" to bamValueOrNull(purchaseLink),
    "price_info" to bamValueOrNull(priceInfo),
    "right_overview" to bamValueOrNull(rightOverview),
    "right_list" to bamValueOrNull(rightList),
    "package_info" to bamValueOrNull(packageInfo),
    "version_name" to bamValueOrNull(versionName),
    "right_overview_extended_list" to bamValueOrNull(rightOverviewExtendedList),
    "package_tag" to bamValueOrNull(packageTag),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionMemberVersionRights? {
      // A null object gives a null result rather than an instance with every field null.
      if (json == null) return null
      // Nested objects pass through readObject before their fromJson, except memberVersion, whose
      // raw field value goes straight to CommonUserLevel.fromJson. rightList and
      // rightOverviewExtendedList apply readObject to each list element.
      return SubscriptionMemberVersionRights(
        memberVersion = CommonUserLevel.fromJson(json.fields["member_version"]),
        configurationName = json.fields["configuration_name"].readString(),
        configurationRemark = json.fields["configuration_remark"].readString(),
        purchaseLink = json.fields["purchase_link"].readObject { SubscriptionPurchaseLink.fromJson(it) },
        priceInfo = json.fields["price_info"].readObject { SubscriptionPriceInfo.fromJson(it) },
        rightOverview = json.fields["right_overview"].readList { it.readString() },
        rightList = json.fields["right_list"].readList { value -> value.readObject { SubscriptionRightDetail.fromJson(it) } },
        packageInfo = json.fields["package_info"].readObject { SubscriptionPackageInfo.fromJson(it) },
        versionName = json.fields["version_name"].readString(),
        rightOverviewExtendedList = json.fields["right_overview_extended_list"].readList { value -> value.readObject { SubscriptionRightOverviewExtended.fromJson(it) } },
        packageTag = json.fields["package_tag"].readObject { SubscriptionTag.fromJson(it) },
      )
    }
  }
}
