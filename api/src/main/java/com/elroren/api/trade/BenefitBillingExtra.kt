/*
 * Holds a billing case and notification content, and converts them to and from a BamValue object
 * under the billing_case and notify_content keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BenefitBillingExtra(
  public val billingCase: String? = null,
  public val notifyContent: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "billing_case" to bamValueOrNull(this.billingCase),
    "notify_content" to bamValueOrNull(this.notifyContent),
  )

  public companion object {
    // A null object gives null; otherwise both fields are read as strings from the same keys that
    // toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): BenefitBillingExtra? = json?.let {
      BenefitBillingExtra(
        billingCase = readString(it.fields["billing_case"]),
        notifyContent = readString(it.fields["notify_content"]),
      )
    }
  }
}
