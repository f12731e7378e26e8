/*
 * Converts a cancel-agreement result between a BAM object and a Kotlin value. It has a single
 * optional success flag, stored under the wire key "success".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SubscriptionCancelAgreementData(
  val success: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to success.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCancelAgreementData? {
      // A null object yields null rather than an instance with success unset.
      val fields = json?.fields ?: return null
      return SubscriptionCancelAgreementData(
        success = fields["success"].readBoolean()
      )
    }
  }
}
