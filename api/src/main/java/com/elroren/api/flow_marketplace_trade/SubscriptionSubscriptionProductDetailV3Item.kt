/*
 * Holds one subscription product detail entry, with member rights, FAQs and a resource version,
 * and maps it to and from BamValue JSON under snake_case keys.
 * SubscriptionSubscriptionProductDetailV3 reads a list of these entries through this fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 订阅商品明细
 */
public data class SubscriptionSubscriptionProductDetailV3Item(
  /**
   * 会员等级权益
   */
  public val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,

  /**
   * 会员等级权益FAQ
   */
  public val faqs: List<SubscriptionMemberVersionRightFaq>? = null,

  /**
   * 资源版本
   * 0:默认；公测
   * 1:专业版
   * 2:旗舰版
   * 99: 全量
   */
  public val version: SubscriptionSubscriptionProductDetailVersion? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "member_version_rights" to bamValueOrNull(memberVersionRights),
    "faqs" to bamValueOrNull(faqs),
    "version" to bamValueOrNull(version),
  )

  public companion object {
    /**
     * Creates SubscriptionSubscriptionProductDetailV3Item from JSON object value.
     */
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV3Item? =
        json?.let {
      // The two lists are read element by element through readList and readObject. The version
      // field is a single wire value, so it goes straight to the enum's fromJson, which returns
      // null when the value is null or matches no entry.
      SubscriptionSubscriptionProductDetailV3Item(
        memberVersionRights = readList(json.fields["member_version_rights"]) { readObject(it) { SubscriptionMemberVersionRights.fromJson(it) } },
        faqs = readList(json.fields["faqs"]) { readObject(it) { SubscriptionMemberVersionRightFaq.fromJson(it) } },
        version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields["version"]),
      )
    }
  }
}
