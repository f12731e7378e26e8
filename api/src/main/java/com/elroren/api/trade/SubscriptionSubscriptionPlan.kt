/*
 * Holds a plan's start and expiry times as strings and converts them to and from a BamValue object
 * under active_time and expire_time.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/** Subscription plan validity period. */
data class SubscriptionSubscriptionPlan(
  /** Start timestamp. */
  val activeTime: String? = null,
  /** Expiration timestamp. */
  val expireTime: String? = null,
) : BamJsonSerializable {
  /**
   * The times are stored as String but written through bamInt64NumberOrNull rather than as plain
   * text values.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "active_time" to bamInt64NumberOrNull(activeTime),
    "expire_time" to bamInt64NumberOrNull(expireTime),
  )

  companion object {
    // A null json gives null; each time is read with readInt64, whose result is the String kept in
    // the property.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionPlan? = json?.let {
      SubscriptionSubscriptionPlan(
        activeTime = it.fields["active_time"].readInt64(),
        expireTime = it.fields["expire_time"].readInt64(),
      )
    }
  }
}
