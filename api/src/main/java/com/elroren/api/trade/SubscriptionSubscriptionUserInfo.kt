/*
 * Carries a user's subscription status and subscribe id, and maps both to and from a BamValue
 * object under snake_case keys, handing the status to CommonSubscriptionStatus for its own
 * conversion.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionSubscriptionUserInfo(
    public val subsStatus: CommonSubscriptionStatus? = null,
    public val subscribeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subs_status" to subsStatus.bamValueOrNull(),
        "subscribe_id" to subscribeId.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null; otherwise each field reads the entry its key maps to, which is
        // null when the key is absent.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionUserInfo? = json?.let {
            SubscriptionSubscriptionUserInfo(
                subsStatus = CommonSubscriptionStatus.fromJson(it.fields["subs_status"]),
                subscribeId = it.fields["subscribe_id"].readString(),
            )
        }
    }
}
