/*
 * Carries one optional per-user daily free quota as a Double and converts it to and from a
 * BamValue object under the key per_user_daily_free_quota.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProductCommonFreeQuotaRule(
    val perUserDailyFreeQuota: Double? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "per_user_daily_free_quota" to perUserDailyFreeQuota.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise the quota comes from readDouble on that key's value.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonFreeQuotaRule? {
            if (json == null) return null
            return ProductCommonFreeQuotaRule(
                perUserDailyFreeQuota = json.fields["per_user_daily_free_quota"].readDouble(),
            )
        }
    }
}
