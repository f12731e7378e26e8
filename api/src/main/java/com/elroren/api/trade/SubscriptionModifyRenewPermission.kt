/*
 * Holds a renewal-change permission flag and a list of disallowed reasons, and converts them to
 * and from a BAM object under the keys is_allow and reasons.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class SubscriptionModifyRenewPermission(
    val isAllow: Boolean? = null,
    val reasons: List<SubscriptionDisallowedReason>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_allow" to bamValueOrNull(this.isAllow),
        "reasons" to bamValueOrNull(this.reasons),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionModifyRenewPermission? {
            if (json == null) {
                return null
            }
            // Each element of reasons is read through readObject and then
            // SubscriptionDisallowedReason.fromJson; a null input object returns null before
            // reaching here.
            return SubscriptionModifyRenewPermission(
                isAllow = readBoolean(json.fields["is_allow"]),
                reasons = readList(json.fields["reasons"]) { item -> readObject(item) { SubscriptionDisallowedReason.fromJson(it) } },
            )
        }
    }
}
