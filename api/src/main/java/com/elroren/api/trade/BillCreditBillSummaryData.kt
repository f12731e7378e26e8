/*
 * Carries a credit summary and converts it to and from a BamValue object. It holds a list of
 * summary entries, three credit amounts and two limitation objects. fromJson and toJson use the
 * same six snake_case keys, so each field maps to one fixed key both ways.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillCreditBillSummaryData(
    val creditBillSummary: List<BillCreditBillSummarySummary>? = null,
    val totalCredit: Double? = null,
    val monthlyCredit: Double? = null,
    val fixLimiter: BenefitBenefitLimitationInfo? = null,
    val monthlyLimiter: BenefitBenefitLimitationInfo? = null,
    val periodCredit: Double? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillSummaryData? {
            // When no object is given, this returns null at once and reads no fields.
            val values = json ?: return null
            return BillCreditBillSummaryData(
                creditBillSummary = readList(values.fields["credit_bill_summary"]) {
                    // List entries are parsed with BillCreditBillSummarySummary's fromJson, one
                    // element at a time.
                    readObject(it, BillCreditBillSummarySummary.Companion::fromJson)
                },
                totalCredit = readDouble(values.fields["total_credit"]),
                monthlyCredit = readDouble(values.fields["monthly_credit"]),
                fixLimiter = readObject(values.fields["fix_limiter"], BenefitBenefitLimitationInfo.Companion::fromJson),
                monthlyLimiter = readObject(values.fields["monthly_limiter"], BenefitBenefitLimitationInfo.Companion::fromJson),
                periodCredit = readDouble(values.fields["period_credit"])
            )
        }
    }

    /**
     * Keys here must stay in step with those read in fromJson. Renaming a key on one side only
     * would drop that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit_bill_summary" to creditBillSummary.bamValueOrNull(),
        "total_credit" to totalCredit.bamValueOrNull(),
        "monthly_credit" to monthlyCredit.bamValueOrNull(),
        "fix_limiter" to fixLimiter.bamValueOrNull(),
        "monthly_limiter" to monthlyLimiter.bamValueOrNull(),
        "period_credit" to periodCredit.bamValueOrNull()
    )
}
