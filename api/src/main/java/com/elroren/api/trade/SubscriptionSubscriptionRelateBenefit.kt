/*
 * Converts a subscription benefit holding an optional collaborate quota to and from a JSON object;
 * toJson and fromJson share the key collaborate_quota, so renaming it on only one side breaks the
 * other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SubscriptionSubscriptionRelateBenefit(
    val collaborateQuota: SubscriptionCollaborateQuota? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("collaborate_quota" to bamValueOrNull(collaborateQuota))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRelateBenefit? {
            // Null input gives a null result, not a benefit with a null quota.
            if (json == null) return null
            return SubscriptionSubscriptionRelateBenefit(
                collaborateQuota = readObject(json.fields["collaborate_quota"]) { SubscriptionCollaborateQuota.fromJson(it) },
            )
        }
    }
}
