/*
 * Converts a bonus credit entry with a name, a quota and an expiry to and from a BamValue object.
 * The expiry is held as a String in the class but uses the int64 helpers on the wire:
 * bamInt64NumberOrNull when writing and readInt64 when reading.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SubscriptionBounsCredit(val name: String? = null, val quota: Double? = null, val expiredAt: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("name" to bamValueOrNull(name), "quota" to bamValueOrNull(quota), "expired_at" to bamInt64NumberOrNull(expiredAt))
  companion object {
    // A null input object returns null; expired_at is read through readInt64, which yields the
    // String kept in expiredAt.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBounsCredit? = if (json == null) null else SubscriptionBounsCredit(name = readString(json.fields["name"]), quota = readDouble(json.fields["quota"]), expiredAt = readInt64(json.fields["expired_at"]))
  }
}
