/*
 * Holds a credit bill summary (a list of summary entries, the total, monthly and period credit
 * amounts, and fixed and monthly limitation info) and maps it to and from Bam JSON objects. toJson
 * and fromJson share the same six snake_case keys, so a new property must be added to both and to
 * the constructor.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillCreditBillSummaryData(
    val creditBillSummary: List<BillCreditBillSummarySummary>? = null, // 账单汇总
    val totalCredit: Double? = null, // 总额度
    val monthlyCredit: Double? = null, // 月额度
    val fixLimiter: BenefitBenefitLimitationInfo? = null, // 固定限制
    val monthlyLimiter: BenefitBenefitLimitationInfo? = null, // 月额度限制
    val periodCredit: Double? = null // 周期额度
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit_bill_summary" to creditBillSummary.bamValueOrNull(),
        "total_credit" to totalCredit.bamValueOrNull(),
        "monthly_credit" to monthlyCredit.bamValueOrNull(),
        "fix_limiter" to fixLimiter.bamValueOrNull(),
        "monthly_limiter" to monthlyLimiter.bamValueOrNull(),
        "period_credit" to periodCredit.bamValueOrNull()
    )

    companion object {
        // A null object gives null; otherwise the amounts are read as doubles and the nested
        // values through their own companion decoders.
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillSummaryData? =
            json?.let {
                BillCreditBillSummaryData(
                    creditBillSummary = json.fields["credit_bill_summary"].readList { item -> item.readObject(BillCreditBillSummarySummary.Companion::fromJson) },
                    totalCredit = json.fields["total_credit"].readDouble(),
                    monthlyCredit = json.fields["monthly_credit"].readDouble(),
                    fixLimiter = json.fields["fix_limiter"].readObject(BenefitBenefitLimitationInfo.Companion::fromJson),
                    monthlyLimiter = json.fields["monthly_limiter"].readObject(BenefitBenefitLimitationInfo.Companion::fromJson),
                    periodCredit = json.fields["period_credit"].readDouble()
                )
            }
    }
}
