/*
 * Converts a subscription product detail between BamValue JSON objects and a data class whose
 * properties are all nullable and default to null. toJson writes each property under a snake_case
 * key, and the companion fromJson reads the same keys back, so both key lists must change together
 * or a round trip loses fields. Nested product info and member-version rights are parsed by their
 * own fromJson. The subs_user, benefit_info, relate_benefit and package_item_details fields stay
 * as raw maps from String to BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionSubscriptionProductDetail(
    public val productInfo: ProductProductInfo? = null,
    public val subsUser: Map<String, BamValue>? = null,
    public val benefitInfo: Map<String, BamValue>? = null,
    public val hasTrial: Boolean? = null,
    public val relateBenefit: Map<String, BamValue>? = null,
    public val packageItemDetails: Map<String, BamValue>? = null,
    public val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,
    public val fallback: Boolean? = null,
    public val fallbackReason: String? = null,
    public val teamPlanInfo: ProductProductInfo? = null,
) : BamJsonSerializable {
  /**
   * All ten properties are listed here whatever their values. How a null property appears in the
   * output is left to bamValueOrNull and bamObject.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "product_info" to bamValueOrNull(productInfo),
      "subs_user" to bamValueOrNull(subsUser),
      "benefit_info" to bamValueOrNull(benefitInfo),
      "has_trial" to bamValueOrNull(hasTrial),
      "relate_benefit" to bamValueOrNull(relateBenefit),
      "package_item_details" to bamValueOrNull(packageItemDetails),
      "member_version_rights" to bamValueOrNull(memberVersionRights),
      "fallback" to bamValueOrNull(fallback),
      "fallback_reason" to bamValueOrNull(fallbackReason),
      "team_plan_info" to bamValueOrNull(teamPlanInfo),
  )

  public companion object {
    // A null object gives null rather than an empty detail. Otherwise a detail is always built,
    // and each field is decoded on its own from its key.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetail? {
      if (json == null) {
        return null
      }
      return SubscriptionSubscriptionProductDetail(
      productInfo = json.fields["product_info"].let { value ->
        value.readObject { ProductProductInfo.fromJson(it) }
      },
      subsUser = json.fields["subs_user"].let { value ->
        value.readJsonObject()
      },
      benefitInfo = json.fields["benefit_info"].let { value ->
        value.readJsonObject()
      },
      hasTrial = json.fields["has_trial"].readBoolean(),
      relateBenefit = json.fields["relate_benefit"].let { value ->
        value.readJsonObject()
      },
      packageItemDetails = json.fields["package_item_details"].let { value
          ->
        value.readJsonObject()
      },
      memberVersionRights = json.fields["member_version_rights"].let {
          value ->
        value.readList {
          // Each list element is decoded as an object by SubscriptionMemberVersionRights.fromJson,
          // the same element decoding the V2 detail uses for this key.
          it.readObject { SubscriptionMemberVersionRights.fromJson(it) }
        }
      },
      fallback = json.fields["fallback"].readBoolean(),
      fallbackReason = json.fields["fallback_reason"].readString(),
      teamPlanInfo = json.fields["team_plan_info"].let { value ->
        value.readObject { ProductProductInfo.fromJson(it) }
      },
      )
    }
  }
}
