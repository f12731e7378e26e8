/*
 * Carries the outcome of a credit balance check: whether it passed, why it was denied, and two
 * limitation records, one fixed and one monthly. toJson writes each property under a snake_case
 * key and fromJson reads the same keys back. The deny reason goes through the enum's wire lookup
 * and each limiter through its own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class BillCreditBalanceCheckResult(
    val pass: Boolean? = null,
    val denyReason: BillCreditBalanceDenyReason? = null,
    val fixLimiter: BenefitBenefitLimitationInfo? = null,
    val monthlyLimiter: BenefitBenefitLimitationInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "pass" to bamValueOrNull(pass),
            "deny_reason" to bamValueOrNull(denyReason),
            "fix_limiter" to bamValueOrNull(fixLimiter),
            "monthly_limiter" to bamValueOrNull(monthlyLimiter)
        )
    }

    companion object {
        /**
         * Returns null for a null object; each limiter is parsed by passing
         * BenefitBenefitLimitationInfo.fromJson to readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceCheckResult? {
            if (json == null) return null
            return BillCreditBalanceCheckResult(
                pass = readBoolean(json.fields["pass"]),
                denyReason = BillCreditBalanceDenyReason.fromJson(json.fields["deny_reason"]),
                fixLimiter = readObject(json.fields["fix_limiter"]) { BenefitBenefitLimitationInfo.fromJson(it) },
                monthlyLimiter = readObject(json.fields["monthly_limiter"]) { BenefitBenefitLimitationInfo.fromJson(it) }
            )
        }
    }
}
