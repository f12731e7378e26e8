/*
 * Converts the second form of the subscription product detail to and from BamValue JSON. This form
 * holds member-version rights, their FAQs and a version object. toJson and fromJson use the same
 * three keys, so renaming a key on one side alone breaks round trips.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class SubscriptionSubscriptionProductDetailV2(
    public val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,
    public val faqs: List<SubscriptionMemberVersionRightFaq>? = null,
    public val version: SubscriptionSubscriptionProductDetailVersion? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "member_version_rights" to bamValueOrNull(memberVersionRights),
      "faqs" to bamValueOrNull(faqs),
      "version" to bamValueOrNull(version),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV2? {
      // A null object gives null. Otherwise the three fields are decoded separately, and any of
      // them may come out null.
      if (json == null) {
        return null
      }
      return SubscriptionSubscriptionProductDetailV2(
      memberVersionRights = json.fields["member_version_rights"].let {
          value ->
        value.readList {
          it.readObject { SubscriptionMemberVersionRights.fromJson(it) }
        }
      },
      faqs = json.fields["faqs"].let { value ->
        value.readList {
          // FAQ elements are decoded one by one through readObject. The version field below
          // differs: its raw value is passed straight to its fromJson.
          it.readObject { SubscriptionMemberVersionRightFaq.fromJson(it) }
        }
      },
      version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields["version"]),
      )
    }
  }
}
