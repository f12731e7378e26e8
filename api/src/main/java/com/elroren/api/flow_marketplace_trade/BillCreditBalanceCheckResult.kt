/*
 * Carries the result of a credit balance check: a pass flag, a deny reason and two limitation
 * snapshots. It converts to and from a bam JSON object using the same four snake_case keys, so
 * each field round-trips by name. The enum and the nested objects are parsed by their own fromJson
 * functions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class BillCreditBalanceCheckResult(
    val pass: Boolean? = null,
    val denyReason: BillCreditBalanceDenyReason? = null,
    val fixLimiter: BenefitBenefitLimitationInfo? = null,
    val monthlyLimiter: BenefitBenefitLimitationInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pass" to bamValueOrNull(pass),
        "deny_reason" to bamValueOrNull(denyReason),
        "fix_limiter" to bamValueOrNull(fixLimiter),
        "monthly_limiter" to bamValueOrNull(monthlyLimiter),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceCheckResult? {
            if (json == null) return null

            return BillCreditBalanceCheckResult(
                pass = readBoolean(json.fields["pass"]),
                denyReason = BillCreditBalanceDenyReason.fromJson(json.fields["deny_reason"]),
                fixLimiter = readObject(json.fields["fix_limiter"]) { BenefitBenefitLimitationInfo.fromJson(it) },
                monthlyLimiter = readObject(json.fields["monthly_limiter"]) { BenefitBenefitLimitationInfo.fromJson(it) },
            )
        }
    }
}
