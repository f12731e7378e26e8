/*
 * Converts a subscription member-version rights record to and from a BAM object keyed by
 * snake_case names. toJson writes all eleven properties, and the companion fromJson reads the same
 * keys back. Nested objects and lists are handed to their own types' fromJson functions. The two
 * key sets must stay identical, or a round trip drops the mismatched property.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * them.
 */
public data class SubscriptionMemberVersionRights(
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
     * One pair per property is passed to bamObject whether or not its value is null, so null
     * handling lives in bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "member_version" to bamValueOrNull(this.memberVersion),
        "configuration_name" to bamValueOrNull(this.configurationName),
        "configuration_remark" to bamValueOrNull(this.configurationRemark),
        "purchase_link" to bamValueOrNull(this.purchaseLink),
        "price_info" to bamValueOrNull(this.priceInfo),
        "right_overview" to bamValueOrNull(this.rightOverview),
        "right_list" to bamValueOrNull(this.rightList),
        "package_info" to bamValueOrNull(this.packageInfo),
        "version_name" to bamValueOrNull(this.versionName),
        "right_overview_extended_list" to bamValueOrNull(this.rightOverviewExtendedList),
        "package_tag" to bamValueOrNull(this.packageTag),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionMemberVersionRights? {
            // A null input yields null. Any non-null object always yields an instance, even when
            // none of its keys are present.
            if (json == null) {
                return null
            }
            // memberVersion passes the raw field straight to CommonUserLevel.fromJson, while the
            // other nested objects go through readObject first. For the object lists, readObject
            // is nested inside readList's per-item reader.
            return SubscriptionMemberVersionRights(
                memberVersion = CommonUserLevel.fromJson(json.fields["member_version"]),
                configurationName = readString(json.fields["configuration_name"]),
                configurationRemark = readString(json.fields["configuration_remark"]),
                purchaseLink = readObject(json.fields["purchase_link"]) { SubscriptionPurchaseLink.fromJson(it) },
                priceInfo = readObject(json.fields["price_info"]) { SubscriptionPriceInfo.fromJson(it) },
                rightOverview = readList(json.fields["right_overview"]) { readString(it) },
                rightList = readList(json.fields["right_list"]) { item -> readObject(item) { SubscriptionRightDetail.fromJson(it) } },
                packageInfo = readObject(json.fields["package_info"]) { SubscriptionPackageInfo.fromJson(it) },
                versionName = readString(json.fields["version_name"]),
                rightOverviewExtendedList = readList(json.fields["right_overview_extended_list"]) { item -> readObject(item) { SubscriptionRightOverviewExtended.fromJson(it) } },
                packageTag = readObject(json.fields["package_tag"]) { SubscriptionTag.fromJson(it) },
            )
        }
    }
}
