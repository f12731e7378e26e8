/*
 * Holds six optional link strings, split into pc and app variants of new, modify and annual new,
 * and converts them to and from a BamValue object. Each property pairs with one snake_case key,
 * and toJson and fromJson repeat the same six keys, so renaming a key means changing it in both
 * places or the round trip breaks.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPurchaseLink(
  public val pcNewLink: String? = null,
  public val appNewLink: String? = null,
  public val pcModifyLink: String? = null,
  public val appModifyLink: String? = null,
  public val pcAnnualNewLink: String? = null,
  public val appAnnualNewLink: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "pc_new_link" to bamValueOrNull(pcNewLink),
    "app_new_link" to bamValueOrNull(appNewLink),
    "pc_modify_link" to bamValueOrNull(pcModifyLink),
    "app_modify_link" to bamValueOrNull(appModifyLink),
    "pc_annual_new_link" to bamValueOrNull(pcAnnualNewLink),
    "app_annual_new_link" to bamValueOrNull(appAnnualNewLink)
  )

  public companion object {
    // Returns null for a null object. A missing key gives a null field lookup, and readString
    // decides what that property becomes.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPurchaseLink? {
      if (json == null) return null
      return SubscriptionPurchaseLink(
        pcNewLink = readString(json.fields["pc_new_link"]),
        appNewLink = readString(json.fields["app_new_link"]),
        pcModifyLink = readString(json.fields["pc_modify_link"]),
        appModifyLink = readString(json.fields["app_modify_link"]),
        pcAnnualNewLink = readString(json.fields["pc_annual_new_link"]),
        appAnnualNewLink = readString(json.fields["app_annual_new_link"])
      )
    }
  }
}
